/*
 * Signs an employee in with an ID and a password; on success it stores a session token and opens
 * the PIN screen, carrying any deep-link data along. onCreate reads the deep-link extras, requests
 * camera and storage permissions and gets the analytics instance. Unless ConstantsClass.uotm is
 * set, onCreate also builds the form, wires its buttons, shows the installed version and asks the
 * server for the latest version, forcing an update when the installed one is older. Both server
 * calls go through the repository's remote data source and answer through listener callbacks, and
 * each reply holds a JSON string that Gson parses again. A global layout listener scrolls the form
 * up when the on-screen keyboard takes space.
 */
package com.cyralia.connected.ui.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.FVersion;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.Register.RegisterActivity;
import com.cyralia.connected.ui.setmpin.MpinActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    EditText editId, editPass;
    TextView btnLogin, txtRegister, txtForgot,txtNavVer;
    String token,uridata;
    /**
     * Each analytics event gets a freshly built bundle stored here before logEvent is called.
     */
    Bundle bundle;
    private AppDatabase appDatabase;
    /**
     * Request code that onRequestPermissionsResult checks to match the answer to the request made
     * in requestPermission.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private FirebaseAnalytics mFirebaseAnalytics;
    ProgressBar loginProg;
    private ScrollView scrollView;
    private ConstraintLayout mainlayout;
    /**
     * Set from the launching intent; when true, the deep-link data is forwarded to the PIN screen
     * after a successful login.
     */
    boolean isDeepLink;
    /**
     * versionControl switches on the constant UAT, and both of its cases compare versions the same
     * way.
     */
    public enum Version {UAT, LIVE};
    private List<UserCardData> userCardDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        // When ConstantsClass.uotm is set, no layout is inflated, and the view setup below is
        // skipped too, since that setup looks up views in this layout.
        if(!ConstantsClass.uotm){
            setContentView(R.layout.activity_login_new);
        }

        Intent inintent = getIntent();
        if(inintent != null){
            // A missing extra reads as false, and uridata then stays null.
            isDeepLink = inintent.getBooleanExtra("deep link", false);
            uridata = inintent.getStringExtra("deep link data");
        }
        // Permissions are requested whether or not the form is shown.
        requestPermission();
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getApplicationContext());

        if(!ConstantsClass.uotm){
            initViews();
            clickToViews();
            SetVersion();
            versionControl();
        }


    }

    private void versionControl() {
        // The request body holds the platform name and the shared timestamp; a JSONException keeps
        // whatever fields were already added, and the call is still made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Platform", "Android");
            jsonObject.put("Timestamp", ConstantsClass.timestamp);
        } catch (JSONException jsonE) {

        }

        Injection.repo().remoteDataSource().fetchVersion(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes iciciMainRes) {

                // The reply is parsed in two stages: the outer response string becomes the
                // secondary response, and that response's data string becomes the version record.
                IciciSecMainRes versionRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                FVersion fVersion = new Gson().fromJson(versionRes.getmData(), FVersion.class);
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                switch (Version.UAT){
                    case UAT:
                        // Version names are compared as floats. For example, an installed 1.2
                        // against a server 1.3 gives 1.2 < 1.3, so the update dialog appears; an
                        // equal or higher installed number shows nothing.
                        if(Float.parseFloat(pInfo.versionName) < Float.parseFloat(fVersion.getVersion())) {
                            showAppUpdateDialog(fVersion.getDownloadLink());
                    }
                     break;
                    case LIVE:
                        if(Float.parseFloat(pInfo.versionName) < Float.parseFloat(fVersion.getVersion())) {
                            showAppUpdateDialog(fVersion.getDownloadLink());
                        }
                        break;
                 }

            }

            // Auto-logout and error callbacks do nothing, so a failed version check leaves the
            // login form usable.
            @Override
            public void onAutoLogout() {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * The dialog cannot be cancelled and offers only YES. Tapping it opens the download link and
     * then ends the app's process, so the dialog gives no route back to the form.
     */
    public void showAppUpdateDialog(final String downloadURL) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("A new version of ICICI Connected is ready to be installed,Update now?")
                .setCancelable(false)
                .setTitle("Connected")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(downloadURL.trim()));
                        startActivity(i);
                        // The process ends right after the viewer is launched, so the opened link
                        // is what remains on screen.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        final AlertDialog updateDialog = builder.create();

        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.show();

    }

    /**
     * Shows the installed version name on the form; if the package lookup fails, only a log line
     * is written and the label keeps its layout text.
     */
    private void SetVersion() {
        txtNavVer = findViewById(R.id.txtNavVer);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            Log.d("TAG", "Version name" + version);
            txtNavVer.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TAG","Caught Exception", e);
        }
    }

    private void clickToViews() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginProg.setVisibility(View.VISIBLE);
                // The token is the entered ID, an underscore, then the current time as 17 digits
                // down to milliseconds. For example, ID 12345 gives 12345_ followed by those
                // digits.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                token = simpleDateFormat.format(new Date());

                token = editId.getText().toString() + "_" +token;

                // Without a network the request is never built: the spinner is hidden and a
                // message is shown instead.
                if (ConstantsClass.isNetworkAvailable(LoginActivity.this)) {

                    bundle = new Bundle();
                    bundle.putString("Selected_option", "Password");
                    mFirebaseAnalytics.logEvent("User_Login_Initiated", bundle);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Timestamp", ConstantsClass.timestamp);
                        jsonObject.put("apptoken", token);
                        jsonObject.put("Emp_id", editId.getText());
                        jsonObject.put("password", editPass.getText());
                        jsonObject.put("Platform", "android");
                        // The app version sent here is a fixed string and is not read from the
                        // package.
                        jsonObject.put("Version", "1.3");

                        Injection.repo().remoteDataSource().updatedLogin(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                            @Override
                            public void onSuccess(IciciMainRes iciciMainRes) {
                                Log.i("Login Succes req", iciciMainRes.toString());
                                // A reply whose timestamp differs from ConstantsClass.timestamp,
                                // compared without regard to case, is dropped with no message,
                                // though the spinner is still hidden below.
                                if (iciciMainRes.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                    IciciSecMainRes loginRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);

                                    Log.i("Addcard verify otp", loginRes.getStatus().toString());
                                    // Tokens, the user ID and the analytics event are recorded
                                    // only when the parsed status is true; a false status shows
                                    // only the server message.
                                    if (loginRes.getStatus()) {

                                        // The same token is stored under two preference keys: the
                                        // current app token and the first user's token.
                                        Injection.repo().prefDataSource().setapptoken(token);
                                        Injection.repo().prefDataSource().set1stuserapptoken(token);

                                        bundle = new Bundle();
                                        bundle.putString("method", "Login_Completed");
                                        bundle.putString("Selected_option", "Password");
                                        mFirebaseAnalytics.logEvent("User_Login_Completed", bundle);

                                        // The entered ID is kept both in preferences and in a
                                        // static field on ConstantsClass.
                                        Injection.repo().prefDataSource().setUserID(editId.getText().toString());
                                        ConstantsClass.loginUserid = editId.getText().toString();

                                        // The deep-link flag and data are passed on only when this
                                        // launch came from a deep link; otherwise the PIN screen
                                        // starts with no extras.
                                        if(isDeepLink == true){
                                            Intent intent = new Intent(LoginActivity.this, MpinActivity.class);
                                            intent.putExtra("deep link",isDeepLink);
                                            intent.putExtra("deep link data", uridata);
                                            startActivity(intent);
                                        }else{
                                            startActivity(new Intent(LoginActivity.this, MpinActivity.class));
                                        }

                                        // The empty-string prefix turns a null server message into
                                        // the text "null" instead of throwing.
                                        Toast.makeText(LoginActivity.this, "" + loginRes.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivity.this, "" + loginRes.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                loginProg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(String msg) {
                                // Any transport error shows the same generic message, whatever msg
                                // holds.
                                Toast.makeText(LoginActivity.this, "Network Issue", Toast.LENGTH_SHORT).show();
                                loginProg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAutoLogout() {

                            }
                        });
                    } catch (JSONException e) {
                        // If building the request body throws, the spinner is hidden and nothing
                        // is sent.
                        loginProg.setVisibility(View.GONE);
                    }

                } else {
                    loginProg.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "Please Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        txtForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot password opens the same registration screen as Register, with a boolean
                // extra set to true.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                        .putExtra("forgot password", true));
            }
        });
    }

    /**
     * Checks, in order, for an empty ID, an ID shorter than 5 characters and an empty password,
     * showing a message and returning false at the first failure. For example, the ID abcd fails
     * the length check.
     */
    private boolean validation() {
        if (editId.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter USER ID", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editId.getText().toString().length() < 5) {
            Toast.makeText(this, "Please Enter Valid USER ID", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editPass.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void initViews() {
        editId = findViewById(R.id.editId);
        editPass = findViewById(R.id.editPass);
        btnLogin = findViewById(R.id.btnLogin);
        txtRegister = findViewById(R.id.txtRegister);
        txtForgot = findViewById(R.id.txtForgot);
        loginProg = findViewById(R.id.loginProg);
        appDatabase = AppDatabase.getInstance(getApplicationContext());
        scrollView = findViewById(R.id.scrollview);
        mainlayout = findViewById(R.id.mainlayout);
        // Registers this activity for every layout pass of the main layout, which triggers the
        // keyboard check in onGlobalLayout.
        mainlayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the other activities in this task, so pressing back here
        // leaves the app.
        finishAffinity();
    }

    @Override
    public void onGlobalLayout() {
        // A zero-delay post runs the check after the current layout pass finishes, when the view
        // heights include the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keyboard is shown: scroll the form into view
                if (mainlayout.getRootView().getHeight() - mainlayout.getHeight() > 100) {
                    // For example, a root height of 1920 and a layout height of 1100 differ by
                    // 820, which is above 100, so the view scrolls by the scroll view's bottom
                    // coordinate.
                    scrollView.scrollBy(0, scrollView.getBottom());
                }
            }
        }, 0);
    }

    private void requestPermission() {
        List<String> permissionNeeded = new ArrayList<>();
        // When both permissions are missing, both are requested; otherwise only the one still
        // missing is requested, and nothing is requested when both are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.CAMERA);
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.CAMERA);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionNeeded.isEmpty()) {
            // The answer arrives in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
            ActivityCompat.requestPermissions(this, permissionNeeded.toArray(new String[permissionNeeded.size()]), REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, which Android returns when the request is interrupted, is
            // ignored.
            if (grantResults.length > 0) {
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // Only one permission may have been requested
                boolean writeAccepted = grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if ( !cameraAccepted || !writeAccepted ) {
                    Toast.makeText(LoginActivity.this, "Permission Denied, You cannot access the app", Toast.LENGTH_LONG).show();
                    // Any denial shows the message. It asks again only while the user can still
                    // grant it: a permanent denial is answered at once, so asking again would loop.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[cameraAccepted ? 1 : 0])) {
                        requestPermission();
                    }
                }
            }
        }
    }
}
