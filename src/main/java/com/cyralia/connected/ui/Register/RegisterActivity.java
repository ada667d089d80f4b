/*
 * Screen that takes a mobile number and asks the server to start sign-up. A submit tap logs an
 * analytics event, checks the network and the number length, then stamps the request with the
 * current local time and the stored app token. It records the number in ConstantsClass, where
 * OtpActivity later reads it, and calls signup. The reply must echo the same timestamp and carry
 * the stored app token, and a success status then opens OtpActivity. The forgot-password path uses
 * this same flow and changes only the title.
 */
package com.cyralia.connected.ui.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.cyralia.connected.ui.OTP.OtpActivity;
import com.cyralia.connected.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    Button btnSubmit;
    EditText editNumber;
    TextView txtTitle;
    Boolean forgotPass;
    ProgressBar registerPrg;
    private Bundle bundle;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // FLAG_SECURE keeps the entered number out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getApplicationContext());
        // Must be set before initViews, which reads it to pick the title. A missing extra gives
        // false and keeps the layout's own title.
        forgotPass = getIntent().getBooleanExtra("forgot password", false);

        initViews();
        clickToViews();


    }

    private void clickToViews() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle = new Bundle();
                bundle.putString("Selected_option", "Password");
                // Logged on every tap, before the network and input checks, so offline and invalid
                // attempts are counted as initiated too.
                mFirebaseAnalytics.logEvent("User_Registeration_Initiated", bundle);

                if (ConstantsClass.isNetworkAvailable(RegisterActivity.this)) {
                    String number = editNumber.getText().toString();
                    if (number != null) {

                        JSONObject jsonMainobj = new JSONObject();
                        try {

                            if (validation()) {

                                // Month/day/year with a 12-hour clock and an AM/PM marker,
                                // formatted in the device's default locale and time zone. Only the
                                // exact string sent matters, because the reply is matched against
                                // it as text.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
                                Date date = new Date();
                                // Each tap makes its own timestamp, and the listener below
                                // captures it. A reply is therefore checked against the stamp of
                                // the request that produced it, even after several taps.
                                String timestamp = dateFormat.format(date);
                                registerPrg.setVisibility(View.VISIBLE);


                                jsonMainobj.put("LoginNumber", number);
                                jsonMainobj.put("Timestamp", timestamp);
                                jsonMainobj.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                                // Stored before the server answers, so it holds the last submitted
                                // number even when sign-up fails. OtpActivity sends this value as
                                // LoginNumber.
                                ConstantsClass.userNumber = number;
                                Injection.repo().remoteDataSource().signup(jsonMainobj, new DataSource.IResponseListener<IciciMainRes>() {
                                    @Override
                                    public void onSuccess(IciciMainRes response) {

                                        bundle = new Bundle();
                                        bundle.putString("Selected_option", "Password");
                                        mFirebaseAnalytics.logEvent("User_Registeration_Completed", bundle);

                                        // The spinner is hidden before any checks, so it is gone
                                        // on every outcome of a successful call.
                                        registerPrg.setVisibility(View.GONE);
                                        Log.i("Signup Res", response.toString());

                                        // The echoed timestamp is compared with the one sent.
                                        // A mismatch shows "Security Failure" and stays on this
                                        // screen.
                                        if (response.getTimestamp().equalsIgnoreCase(timestamp)) {
                                            IciciSecMainRes signupRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                            String appcheck = response.getmApptoken();

                                            String apptoken = Injection.repo().prefDataSource().getapptoken();
                                            // A different app token sends the user back to
                                            // LoginActivity, and finishAffinity clears this screen
                                            // and those below it from the task.
                                            if (!appcheck.equalsIgnoreCase(apptoken)) {
                                                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                                finishAffinity();
                                                return;
                                            }

                                            // The OTP screen opens only when the server reports
                                            // success; otherwise its message is shown.
                                            Log.i("Addcard signup", signupRes.getStatus().toString());

                                            if (signupRes.getStatus()) {
                                                // This screen is not finished, so Back from the code
                                                // screen returns here with the number still entered.
                                                startActivity(new Intent(RegisterActivity.this, OtpActivity.class));
                                            } else {
                                                Toast.makeText(RegisterActivity.this, signupRes.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(RegisterActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {

                                        // The error text is only logged. The user sees a generic
                                        // message and can tap submit again.
                                        registerPrg.setVisibility(View.GONE);
                                        Log.i("Error", error);
                                        Toast.makeText(RegisterActivity.this, "Unable to accept your request please try again later", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAutoLogout() {

                                    }
                                });

                            }


                        } catch (JSONException e) {


                        }


                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "Please Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    private boolean validation() {

        // For example, "" shows "Please Enter Mobile Number", "98765" shows "Please Enter Valid
        // Mobile Number" and any text of 10 or more characters passes. No upper limit or digit
        // check is made here.
        if (editNumber.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editNumber.getText().toString().length() < 10) {
            Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void initViews() {

        btnSubmit = findViewById(R.id.btnSubmit);
        editNumber = findViewById(R.id.editNumber);
        txtTitle = findViewById(R.id.txtTitle);
        registerPrg = findViewById(R.id.registerPrg);

        // Only the title differs on the forgot-password path. The request and the next screen are
        // the same as for sign-up.
        if (forgotPass) {
            txtTitle.setText("Forget Password");
        }


    }
}
