/*
 * Screen that takes the one-time code and sends it to the server for verification. A submit tap
 * checks the network and the code length, then builds a JSON request from the shared number and
 * timestamp in ConstantsClass plus the stored app token, and calls verifyOtp. A reply with a
 * different echoed timestamp shows "Security Failure". A different app token returns to
 * LoginActivity and clears the task. Otherwise a success status opens PasswordActivity and a
 * failure shows the server's message.
 */
package com.cyralia.connected.ui.OTP;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.passwordConfirm.PasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {
    Button btnSubmit;
    EditText editOtp;
    ProgressBar otpPreg;
    private Bundle bundle;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // code is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        clickToViews();
        // Assigned after clickToViews, but the listener reads it only on a tap, which comes after
        // onCreate has returned.
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getApplicationContext());
    }

    private void clickToViews() {


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, no request is built and only a toast is shown. The "Initiated" event is
                // logged before validation, so taps that fail the length check are counted too.
                if (ConstantsClass.isNetworkAvailable(OtpActivity.this)) {
                    bundle = new Bundle();
                    bundle.putString("Selected_option", "Password");
                    mFirebaseAnalytics.logEvent("User_OTP_Initiated", bundle);

                    JSONObject jsonMainobj = new JSONObject();
                    try {
                        if (validation()) {
                            // ConstantsClass.userNumber is set by RegisterActivity before it opens
                            // this screen. The timestamp sent here is the same shared value that
                            // the reply's timestamp is compared with below.
                            jsonMainobj.put("Timestamp", ConstantsClass.timestamp);
                            jsonMainobj.put("LoginNumber", ConstantsClass.userNumber);
                            jsonMainobj.put("Otp", editOtp.getText().toString());
                            jsonMainobj.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                            // The spinner is hidden again in onSuccess and onError. onAutoLogout
                            // does nothing, so it leaves the spinner showing.
                            otpPreg.setVisibility(View.VISIBLE);
                            Injection.repo().remoteDataSource().verifyOtp(jsonMainobj, new DataSource.IResponseListener<IciciMainRes>() {
                                @Override
                                public void onSuccess(IciciMainRes response) {

                                    bundle = new Bundle();
                                    bundle.putString("Selected_option", "Password");
                                    mFirebaseAnalytics.logEvent("User_OTP_Completed", bundle);
                                    otpPreg.setVisibility(View.GONE);

                                    Log.i("OtpVerify", response.getResponse());

                                    if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {

                                        // The inner result comes as a JSON string inside the
                                        // response field and is parsed a second time with Gson.
                                        IciciSecMainRes otpres = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                        String appcheck = response.getmApptoken();

                                        String apptoken = Injection.repo().prefDataSource().getapptoken();
                                        // finishAffinity closes this activity and the ones below
                                        // it in the task, so Back cannot return here after a token
                                        // mismatch.
                                        if (!appcheck.equalsIgnoreCase(apptoken)) {
                                            startActivity(new Intent(OtpActivity.this, LoginActivity.class));
                                            finishAffinity();
                                            return;
                                        }

                                        Log.i("Addcard verify otp", otpres.getStatus().toString());

                                        if (otpres.getStatus()) {

                                            // Stored in ConstantsClass for PasswordActivity: the
                                            // OTP that was verified, whatever the field holds now.
                                            ConstantsClass.otp = jsonMainobj.optString("Otp");

                                            // This screen is not finished, so Back from
                                            // PasswordActivity returns to code entry.
                                            startActivity(new Intent(OtpActivity.this, PasswordActivity.class));

                                        } else {
                                            Toast.makeText(OtpActivity.this, otpres.getMessage(), Toast.LENGTH_SHORT).show();

                                        }

                                    } else {
                                        Toast.makeText(OtpActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                    Log.i("Otp Error", error);
                                    otpPreg.setVisibility(View.GONE);
                                    Toast.makeText(OtpActivity.this, "Unable to accept your request please try again later", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onAutoLogout() {

                                }
                            });

                        }


                    } catch (JSONException e) {


                    }

                } else {
                    Toast.makeText(OtpActivity.this, "Please Check your Network Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private boolean validation() {

        // For example, "" shows "Please Enter OTP", "123" shows "Please Enter Valid Otp" and
        // "1234" passes. No upper length or digit check is made here.
        if (editOtp.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editOtp.getText().toString().length() < 4) {
            Toast.makeText(this, "Please Enter Valid Otp", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void initViews() {

        btnSubmit = findViewById(R.id.btnSubmit);
        editOtp = findViewById(R.id.editOtp);
        otpPreg = findViewById(R.id.otpPreg);

        // Starts hidden and is shown only while a verifyOtp request is pending.
        otpPreg.setVisibility(View.GONE);


    }

}
