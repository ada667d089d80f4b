/*
 * Lets the user set an MPIN by typing it twice, sends it to the server and, once the server
 * accepts it, stores it locally and moves on to ValidateMpinActivity. On submit, matching fields
 * are packed into a JSON object with a timestamp, the user id and the app token, then passed to
 * the remote data source's addMpin. The reply is checked for the same timestamp and the stored app
 * token before its status is used. A mismatched token sends the user to LoginActivity and clears
 * the task. The activity also listens to layout passes and scrolls the form up when the soft
 * keyboard takes screen height.
 */
package com.cyralia.connected.ui.setmpin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.validatempin.ValidateMpinActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MpinActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Deep-link flag and data come from the launching intent and are forwarded to
     * ValidateMpinActivity only when the flag is true.
     */
    boolean isDeepLink = false;
    String uridata;

    EditText editMpin, editConMpin;
    TextView btnSubmit;
    ImageView imgmpincls1, imgmpincls2;
    private ScrollView scrollview;
    ProgressBar progSetMpin;
    ConstraintLayout mainMpinLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window's content in the recent-apps preview
        // while PIN fields are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mpin);

        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to false when the extra is absent, and these same keys are reused
            // when forwarding to ValidateMpinActivity.
            isDeepLink = intent.getBooleanExtra("deep link", false);
            uridata = intent.getStringExtra("deep link data");
        }

        initViews();
        clickToViews();
    }

    private void initViews() {
        editMpin = findViewById(R.id.editMpin);
        editConMpin = findViewById(R.id.editConMpin);
        btnSubmit = findViewById(R.id.btnSubmit);
        imgmpincls1 = findViewById(R.id.imgmpincls1);
        imgmpincls2 = findViewById(R.id.imgmpincls2);
        scrollview = findViewById(R.id.scrollview);
        mainMpinLayout = findViewById(R.id.mainMpinLayout);
        // Registers this activity so onGlobalLayout runs after every layout pass of the main
        // layout, including when the keyboard resizes the window.
        mainMpinLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        progSetMpin = findViewById(R.id.progSetMpin);
    }

    private void clickToViews() {
        imgmpincls1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMpin.setText("");
            }
        });

        imgmpincls2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editConMpin.setText("");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progSetMpin.setVisibility(View.VISIBLE);
                // The two fields are compared ignoring case, so "1234" and "1234" pass. Two empty
                // fields also count as equal and are sent.
                if (editMpin.getText().toString().equalsIgnoreCase(editConMpin.getText().toString())) {
                    JSONObject obj = new JSONObject();
                    try {
                        // The reply is acted on only if it echoes this same timestamp value.
                        obj.put("Timestamp", ConstantsClass.timestamp);
                        obj.put("Mpin", editMpin.getText().toString());
                        obj.put("Emp_id", Injection.repo().prefDataSource().getUserId());
                        obj.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                        Injection.repo().remoteDataSource().addMpin(obj, new DataSource.IResponseListener<IciciMainRes>() {
                            @Override
                            public void onSuccess(IciciMainRes response) {
                                // A reply carrying a different timestamp is ignored apart from
                                // hiding the progress bar below.
                                if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                    // The inner payload is a JSON string that Gson parses into
                                    // IciciSecMainRes to read the status and message.
                                    IciciSecMainRes mainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);
                                    // If the returned token differs from the stored one, this
                                    // opens login and finishAffinity closes this activity and
                                    // those below it in the task. It returns before the progress
                                    // bar is hidden.
                                    if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(MpinActivity.this, LoginActivity.class));
                                        finishAffinity();
                                        return;
                                    }
                                    if (mainRes.getStatus()) {
                                        // On success, auto-login and the MPIN flag are set and the
                                        // MPIN itself is saved in preferences before navigating.
                                        Injection.repo().prefDataSource().setAutoLogin(true);
                                        Injection.repo().prefDataSource().setIsMpin(true);
                                        Injection.repo().prefDataSource().setMpin(editMpin.getText().toString());
                                        Toast.makeText(MpinActivity.this, "" + mainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                        // This activity is not finished here, so it stays on the
                                        // back stack under ValidateMpinActivity.
                                        if(isDeepLink) {
                                            Intent intent = new Intent(MpinActivity.this, ValidateMpinActivity.class);
                                            intent.putExtra("deep link", isDeepLink);
                                            intent.putExtra("deep link data", uridata);
                                            startActivity(intent);
                                        }else {
                                            startActivity(new Intent(MpinActivity.this, ValidateMpinActivity.class));
                                        }
                                    } else {
                                        Toast.makeText(MpinActivity.this, "" + mainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                progSetMpin.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(String msg) {
                                // A failed call only hides the progress bar; no message is shown
                                // to the user.
                                progSetMpin.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAutoLogout() {

                            }
                        });
                    } catch (JSONException e) {
                        progSetMpin.setVisibility(View.GONE);
                    }
                } else {
                    progSetMpin.setVisibility(View.GONE);
                    Toast.makeText(MpinActivity.this, "MPIN and Confirm MPIN should be same", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // A zero delay still defers the height check until after the current layout pass, because
        // the Handler posts to this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A large height difference means the soft keyboard is open; scroll the fields into view
                int heightDiff = mainMpinLayout.getRootView().getHeight() - mainMpinLayout.getHeight();
                // For example, a root of 1920 px and a layout of 1100 px give 820, so the view
                // scrolls. A small gap such as 60 px does not.
                if (heightDiff > 100) {
                    // Passing the scroll view's bottom coordinate as the delta moves far enough to
                    // reach the end, and ScrollView clamps the scroll at the content's limit.
                    scrollview.scrollBy(0, scrollview.getBottom());
                }
            }
        }, 0);
    }
}
