/*
 * Collects a new password twice, checks it on the device and sends it with the stored login
 * number, the session timestamp and the app token to the confirmPassword call. Analytics events
 * are logged when a submit passes the network check and again when any success reply arrives. A
 * reply is acted on only if its timestamp echoes the one sent and its app token matches the stored
 * one. A true status then opens the login screen, while every other outcome shows a toast and
 * leaves the user on this screen.
 */
package com.cyralia.connected.ui.passwordConfirm;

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

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends AppCompatActivity {

    Button btnSubmit;
    EditText editPassword, editconfirmPassword;
    ProgressBar passProg;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced with a fresh Bundle before each analytics event, so every event carries only the
     * Selected_option entry.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        clickToViews();
        // Assigned after the listeners are attached, but clicks are handled only after onCreate
        // returns, so the instance exists before any onClick reads it.
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getApplicationContext());
    }

    private void initViews() {
        btnSubmit = findViewById(R.id.btnSubmit);
        editPassword = findViewById(R.id.editPassword);
        editconfirmPassword = findViewById(R.id.editconfirmPassword);
        passProg = findViewById(R.id.passProg);
    }

    private void clickToViews() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, nothing is validated or logged; only the network toast is shown.
                if (ConstantsClass.isNetworkAvailable(PasswordActivity.this)) {
                    bundle = new Bundle();
                    bundle.putString("Selected_option", "Password");
                    // The initiated event is logged before validation, so it also counts submits
                    // that fail the field checks.
                    mFirebaseAnalytics.logEvent("User_Password_creation_Initiated", bundle);
                    String password = editPassword.getText().toString();
                    editconfirmPassword.getText().toString();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The spinner is shown and the request built only once validation passes;
                        // a failed check has already shown its own toast.
                        if (validation()) {
                            passProg.setVisibility(View.VISIBLE);
                            jsonObject.put("LoginNumber", ConstantsClass.userNumber);
                            jsonObject.put("Passsword", password);
                            jsonObject.put("Timestamp", ConstantsClass.timestamp);
                            jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                            Injection.repo().remoteDataSource().confirmPassword(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                                @Override
                                public void onSuccess(IciciMainRes response) {
                                    passProg.setVisibility(View.GONE);
                                    bundle = new Bundle();
                                    bundle.putString("Selected_option", "Password");
                                    // The completed event is logged for every success callback,
                                    // before the timestamp, token and status checks, so it also
                                    // counts replies that are later rejected.
                                    mFirebaseAnalytics.logEvent("User_Password_creation_Completed", bundle);
                                    Log.i("Password res", response.getResponse());

                                    // A reply whose timestamp does not echo the one sent is
                                    // treated as a security failure and its payload is not
                                    // decoded.
                                    if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                        IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);
                                        if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                            startActivity(new Intent(PasswordActivity.this, LoginActivity.class));
                                            finishAffinity();
                                            return;
                                        }
                                        Log.i("Addcard verify password", iciciSecMainRes.getStatus().toString());
                                        // On a true status the login screen is opened without
                                        // finishing this one, so back navigation returns here.
                                        if (iciciSecMainRes.getStatus()) {
                                            Toast.makeText(PasswordActivity.this, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(PasswordActivity.this, LoginActivity.class));
                                        } else {
                                            Toast.makeText(PasswordActivity.this, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PasswordActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onAutoLogout() {

                                }

                                @Override
                                public void onError(String error) {
                                    passProg.setVisibility(View.GONE);
                                    Log.i("Error Conform Pass", error);
                                    // The user sees a fixed message; the raw error text goes only
                                    // to the log.
                                    Toast.makeText(PasswordActivity.this, "Unable to accept your request please try again later", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    Toast.makeText(PasswordActivity.this, "Please Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty password, empty confirmation, then
     * an exact case-sensitive match, so Abc against abc shows Password does not match.
     */
    private boolean validation() {
        if (editPassword.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editconfirmPassword.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!editPassword.getText().toString().equals(editconfirmPassword.getText().toString())) {
            Toast.makeText(this, "Password does not match", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }
}
