/*
 * Unlocks the app with an MPIN that is either typed in or, after a successful fingerprint prompt,
 * read from preferences, and then loads the signed-in user's data before moving on. onCreate
 * creates an Android Keystore AES key bound to biometric authentication, reads deep-link extras
 * from the launching intent, wires up the views and asks the server for the current version. When
 * the installed version is not older, the version callback opens the biometric prompt with a
 * cipher built on that key. Submitting posts the MPIN. A valid reply with no admins refreshes the
 * local groups, user profile and cards and opens the card screen one second later; a reply listing
 * admins hands them to admin selection. Results pass to other screens through static fields of
 * ConstantsClass and through the preference store.
 */
package com.cyralia.connected.ui.validatempin;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.FVersion;
import com.cyralia.connected.data.wrapper.FetchAdmins;
import com.cyralia.connected.data.wrapper.GrpData;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.Message;
import com.cyralia.connected.data.wrapper.UserMsg;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.selectadmin.SelectAdminActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

import static com.cyralia.connected.base.ConstantsClass.Createdby_Name;
import static com.cyralia.connected.base.ConstantsClass.createdby;
import static com.cyralia.connected.base.ConstantsClass.fetchAdmin;
import static com.cyralia.connected.base.ConstantsClass.loginUserid;
import static com.cyralia.connected.base.ConstantsClass.loginuserName;
import static com.cyralia.connected.base.ConstantsClass.profileFlag;
import static com.cyralia.connected.base.ConstantsClass.sdcardPath;
import static com.cyralia.connected.base.ConstantsClass.timestamp;
import static com.cyralia.connected.base.ConstantsClass.txtNavLastLogin;
import static com.cyralia.connected.base.ConstantsClass.userNumber;
import static com.cyralia.connected.base.ConstantsClass.userProfile;

/**
 * Listens for global layout changes on the root layout so that it can scroll the form when the
 * visible area shrinks, for example when the soft keyboard opens.
 */
public class ValidateMpinActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Built in initViews and used by the version callback, so initViews must run before
     * versionControl.
     */
    private BiometricPrompt biometricPrompt;
    private Executor executor;
    /**
     * Rebuilt in the version callback each time the server reports that no update is needed.
     */
    private BiometricPrompt.PromptInfo promptInfo;
    EditText editMpin;
    TextView btnSubmit, txtforgotmpin;
    ImageView imgmpincls1;
    ProgressBar progressBar;
    private ScrollView scrollview;
    ConstraintLayout mainValMpinLayout;
    private AppDatabase appDatabase;
    /**
     * Refilled from each card response; it is cleared before every fill so entries from an earlier
     * unlock are not inserted twice.
     */
    private List<UserCardData> userCardDataList = new ArrayList<>();
    /**
     * Taken from the launching intent and passed on unchanged to the next screen under the same
     * extra keys.
     */
    boolean isDeepLink;
    String uridata;
    public enum Version {
        UAT, LIVE
    }
    /**
     * Set to true only while the biometric success callback runs the submit click synchronously;
     * it tells the submit listener to use the stored MPIN instead of the text field.
     */
    private boolean fingerAuth = false;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_mpin);
        // Marks the window as secure so its content is kept out of screenshots and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Creates the folder at the shared path, together with any missing parents, when it is not
        // already present.
        File dir = new File(sdcardPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Runs before versionControl so the key under the alias exists by the time the version
        // callback initialises the cipher.
        generatekeyforfingerprintAuthentication();
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent leaves isDeepLink false and uridata null.
            isDeepLink = intent.getBooleanExtra("deep link", false);
            uridata = intent.getStringExtra("deep link data");
        }
        // initViews, then clickToViews, then versionControl: views and the prompt object must
        // exist before listeners are attached and before the asynchronous version reply can use
        // them.
        initViews();
        clickToViews();
        versionControl();
    }

    /**
     * The transformation matches the CBC block mode and PKCS7 padding the key is restricted to at
     * generation time; a key and cipher whose modes differ cannot be used together.
     */
    private Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    /**
     * Loads the Android Keystore and returns the entry stored under the alias "test". getKey
     * returns null when no entry exists under that alias, for example on devices below Nougat,
     * where no key is created.
     */
    private SecretKey getSecretKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return (SecretKey) keyStore.getKey("test", null);
    }

    /**
     * Initialises the Keystore generator with the given spec and creates the key, storing it in
     * the Keystore under the spec's alias instead of returning it.
     */
    private void generateSecretKey(KeyGenParameterSpec keyGenParameterSpec) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            keyGenerator.init(keyGenParameterSpec);
        }
        keyGenerator.generateKey();
    }
    /**
     * Makes the biometric-bound key only on Nougat and later, because
     * setInvalidatedByBiometricEnrollment exists only from that level. Older devices get a toast
     * telling the user to type the MPIN. Without a validity duration,
     * setUserAuthenticationRequired(true) means the key works only through a CryptoObject unlocked
     * by the prompt. Enrolling a new fingerprint invalidates it. Generation errors are caught and
     * ignored, leaving no key under the alias.
     */
    private void generatekeyforfingerprintAuthentication() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                try {
                    generateSecretKey(new KeyGenParameterSpec.Builder(
                            "test",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .setUserAuthenticationRequired(true)
                            .setInvalidatedByBiometricEnrollment(true)
                            .build());
                } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
                }
            }else {
                Toast.makeText(this, "Device Android Operating system is below Nougat use MPIN", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Device Android Operating system is below Marshmallow use MPIN", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Sends the platform name and the shared timestamp to the version endpoint. The reply arrives
     * asynchronously and is either an update dialog or the biometric prompt. Errors and
     * auto-logout are ignored, so in those cases only manual MPIN entry remains.
     */
    private void versionControl() {
        JSONObject object = new JSONObject();
        try {
            object.put("Platform", "Android");
            object.put("Timestamp", timestamp);
        } catch (JSONException e) {
        }
        Injection.repo().remoteDataSource().fetchVersion(object, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes iciciMainRes) {
                // The reply is nested: the outer response string is parsed into IciciSecMainRes,
                // and its data string is parsed again into FVersion.
                final IciciSecMainRes iciciSecMainRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                final FVersion fVersion = new Gson().fromJson(iciciSecMainRes.getmData(), FVersion.class);
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {

                }
                // The switch value is the constant LoginActivity.Version.UAT, so the UAT case is
                // the one that runs.
                switch (LoginActivity.Version.UAT) {
                    case UAT:
                        // Versions are compared as floats parsed from their strings. For example,
                        // installed "2.3" against server "2.4" gives 2.3 < 2.4, so the update
                        // dialog shows and the biometric prompt does not.
                        Float installedVersion = Float.parseFloat(pInfo.versionName);
                        Float serverVersion = Float.parseFloat(fVersion.getVersion());
                        if (installedVersion < serverVersion) {
                            showAppUpdateDialog(fVersion.getDownloadLink());
                        }else {
                            // Pressing the negative button closes the prompt and reports an error
                            // through onAuthenticationError, which shows it as a toast and leaves
                            // the MPIN field for typing.
                            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Biometric login for my app")

                                    .setSubtitle("Log in using your biometric credential")

                                    .setNegativeButtonText("Use account password")

                                    .build();
                            try {
                                Cipher cipher = getCipher();
                                SecretKey secretKey = getSecretKey();
                                // The cipher is initialised before authentication. The
                                // CryptoObject ties the prompt's success to the user-authenticated
                                // key, which stays unusable until the user authenticates.
                                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                                biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
                            } catch (NoSuchPaddingException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException | InvalidKeyException | UnrecoverableKeyException e) {
                            }
                        }
                        break;
                    case LIVE:
                        // Same float comparison as the UAT case. Here the prompt info is built,
                        // but authenticate is not called.
                        Float liveInstalledVersion = Float.parseFloat(pInfo.versionName);
                        Float liveServerVersion = Float.parseFloat(fVersion.getVersion());
                        if (liveInstalledVersion < liveServerVersion) {
                            showAppUpdateDialog(fVersion.getDownloadLink());
                        }else {
                            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("Biometric login for my app")

                                    .setSubtitle("Log in using your biometric credential")

                                    .setNegativeButtonText("Use account password")

                                    .build();
                        }
                        break;
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onAutoLogout() {

            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled and has only a YES button, so the user cannot
     * dismiss it and keep using the app. Choosing YES opens the given link in whatever app handles
     * it and then ends this process.
     */
    public void showAppUpdateDialog(String downloadFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ValidateMpinActivity.this);
        builder.setMessage("A new version of ICICI Connected is ready to be installed,Update now?")
                .setCancelable(false)
                .setTitle("Connected")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // trim strips surrounding whitespace from the link before it is
                                // parsed as a URI.
                                i.setData(Uri.parse(downloadFile.trim()));
                                startActivity(i);
                                // Ends the app's own process once the viewer intent has been sent,
                                // so the app does not stay open on the old version.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                // stop the whole process
                            }
                        });
        AlertDialog alert = builder.create();
        // The window feature is requested on the created dialog before show, while its content is
        // not yet set up.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    /**
     * Looks up the views, registers this activity as layout listener and builds the
     * BiometricPrompt whose callbacks drive the submit flow. The database handle is taken from the
     * application context, so it is not tied to this activity's lifetime.
     */
    private void initViews() {
        appDatabase = AppDatabase.getInstance(getApplicationContext());
        editMpin = findViewById(R.id.editMpin);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtforgotmpin = findViewById(R.id.txtforgotmpin);
        // ORs in the underline flag so the paint flags the view already has are kept.
        txtforgotmpin.setPaintFlags(txtforgotmpin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        imgmpincls1 = findViewById(R.id.imgmpincls1);
        progressBar = findViewById(R.id.progressBar);
        scrollview = findViewById(R.id.scrollview);
        mainValMpinLayout = findViewById(R.id.mainValMpinLayout);

        mainValMpinLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // The main executor delivers the prompt callbacks on the UI thread, where toasts and
        // performClick must run.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Also reached when the user presses the negative button or cancels the prompt, so
                // those cases show a toast as well.
                Toast.makeText(getApplicationContext(), "Authentication error: " + errString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // unlock with the stored MPIN, as a typed one would
                fingerAuth = true;
                // performClick runs the submit listener synchronously on this thread. The listener
                // reads fingerAuth and puts the stored MPIN into the request before returning, so
                // resetting the flag afterwards does not affect the request already being sent.
                btnSubmit.performClick();
                fingerAuth = false;
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for each unrecognised attempt while the prompt stays open, so the user
                // can try again.
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches the three click handlers. Submit holds the whole unlock flow: MPIN validation, then
     * group, user and card fetches, then navigation.
     */
    private void clickToViews() {
        txtforgotmpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared uotm flag before opening the login screen; this activity stays
                // in the back stack.
                ConstantsClass.uotm = false;
                startActivity(new Intent(ValidateMpinActivity.this, LoginActivity.class));
            }
        });

        imgmpincls1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the typed MPIN.
                editMpin.setText("");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is hidden again on empty input, on any validation reply or
                // error, and on a JSON error. Later fetches run without it.
                progressBar.setVisibility(View.VISIBLE);
                JSONObject object = new JSONObject();
                try {
                    // The empty check is skipped for biometric unlocks because the MPIN then comes
                    // from preferences, not the field.
                    if (editMpin.getText().toString().equalsIgnoreCase("") && !fingerAuth) {
                        Toast.makeText(ValidateMpinActivity.this, "Please Enter MPIN", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // The same shared timestamp is later compared with the timestamp echoed in
                        // each reply. A mismatch is treated as a security failure.
                        object.put("Timestamp", timestamp);
                        if (fingerAuth) {
                            object.put("Mpin", Injection.repo().prefDataSource().getMpin());
                        } else {
                            object.put("Mpin", editMpin.getText().toString());
                        }
                        object.put("Emp_id", Injection.repo().prefDataSource().getUserId());
                        object.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                        Injection.repo().remoteDataSource().validateMpin(object, new DataSource.IResponseListener<IciciMainRes>() {
                            @Override
                            public void onSuccess(final IciciMainRes iciciMainRes) {
                                progressBar.setVisibility(View.GONE);
                                // A token mismatch opens login but does not return. The combined
                                // check below then fails as well, so the "logged in with another
                                // device" toast also shows.
                                if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    startActivity(new Intent(ValidateMpinActivity.this, LoginActivity.class));
                                }

                                // Both the echoed timestamp and the app token must match before
                                // the reply is trusted. For example, a matching timestamp with a
                                // different token falls to the else branch.
                                if (iciciMainRes.getTimestamp().equalsIgnoreCase(timestamp) && iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    final IciciSecMainRes iciciSecMainRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);

                                    // A false status shows the server's message and stays on this
                                    // screen.
                                    if (iciciSecMainRes.getStatus()) {
                                        // Stored as the login mobile number and later written into
                                        // the saved user JSON.
                                        ConstantsClass.userNumber = Injection.repo().prefDataSource().getUserId();
                                        Log.i("fetchadmin data", iciciSecMainRes.getmData());
                                        final FetchAdmins fetchAdmins = new Gson().fromJson(iciciSecMainRes.getmData(), FetchAdmins.class);
                                        Log.i("fecthadmin VMPIN", fetchAdmins.toString());
                                        Log.i("user id VMPIN", fetchAdmins.getUserid());
                                        // An empty admin list means the user proceeds with their
                                        // own data. Any admins send the user to admin selection
                                        // instead.
                                        if (fetchAdmins.getAdmins().size() == 0) {
                                            loginUserid = fetchAdmins.getEmpid();
                                            loginuserName = fetchAdmins.getName();
                                            txtNavLastLogin = fetchAdmins.getLastlogindate();

                                            // Cards are cleared here and again when the card reply
                                            // arrives, so stale cards do not survive even if that
                                            // reply fails.
                                            appDatabase.dataDao().deleteUserCard();

                                            JSONObject grpObj = new JSONObject();
                                            try {
                                                grpObj.put("Timestamp", ConstantsClass.timestamp);
                                                grpObj.put("Userid", fetchAdmins.getUserid());
                                                grpObj.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                                            } catch (JSONException e) {

                                            }
                                            // The group, user and card requests are sent one after
                                            // another without waiting for each other. Their
                                            // replies may arrive in any order, and the delayed
                                            // navigation below does not depend on them.
                                            Injection.repo().remoteDataSource().fetchGrp(grpObj, new DataSource.IResponseListener<IciciMainRes>() {
                                                @Override
                                                public void onSuccess(IciciMainRes grpRes) {
                                                    Log.i("Fetch Grp", grpRes.toString());
                                                    // Parses the group reply's response. The app-token
                                                    // check that follows uses the MPIN validation reply,
                                                    // as its comment says.
                                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(grpRes.getResponse(), IciciSecMainRes.class);
                                                    // checks the token of the MPIN validation response
                                                    if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {

                                                        finishAffinity();
                                                    }
                                                    Log.i("data", iciciSecMainRes.getMessage());
                                                    Log.i("Grp data", iciciSecMainRes.getmData());
                                                    final Type grpDataListType = new TypeToken<ArrayList<GrpData>>() {
                                                    }.getType();
                                                    // Gson needs the TypeToken's generic type to build a
                                                    // list of GrpData rather than a list of maps.
                                                    List<GrpData> grpDataList = new Gson().fromJson(iciciSecMainRes.getmData(), grpDataListType);
                                                    Log.i("GRp data Len", String.valueOf(grpDataList.size()));
                                                    List<GroupsTable> groupsTableList = new ArrayList<GroupsTable>();
                                                    for (int i = 0; i < grpDataList.size(); i++) {
                                                        // Each group keeps its server id so rows match
                                                        // server records.
                                                        GroupsTable groupsTable = new GroupsTable(grpDataList.get(i).getGroupName());
                                                        groupsTable.setId(grpDataList.get(i).getId());
                                                        groupsTableList.add(groupsTable);
                                                    }
                                                    // Groups are replaced wholesale: every existing row
                                                    // is deleted, then the freshly built list is
                                                    // inserted.
                                                    appDatabase.dataDao().deleteGroupsTable();
                                                    appDatabase.dataDao().insertAllGroup(groupsTableList);
                                                }

                                                @Override
                                                public void onError(String error) {
                                                    Toast.makeText(ValidateMpinActivity.this, error + "", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onAutoLogout() {

                                                }
                                            });
                                            JSONObject userRequest = new JSONObject();
                                            try {
                                                userRequest.put("Timestamp", ConstantsClass.timestamp);
                                                // Uses loginUserid, which was set from the employee
                                                // id above, whereas the group request used the
                                                // reply's user id.
                                                userRequest.put("Userid", ConstantsClass.loginUserid);
                                                userRequest.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                                            } catch (JSONException e) {
                                            }
                                            Injection.repo().remoteDataSource().fetchUser(userRequest, new DataSource.IResponseListener<IciciMainRes>() {
                                                @Override
                                                public void onSuccess(IciciMainRes iciciMainRes) {
                                                    // A null reply or a timestamp that differs from the
                                                    // shared one is reported as a security failure and
                                                    // nothing is stored.
                                                    if (iciciMainRes == null || !iciciMainRes.getTimestamp().equalsIgnoreCase(timestamp)) {
                                                        Toast.makeText(ValidateMpinActivity.this, "Security" + " " + "Failure", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Log.i("Fetch user", iciciMainRes.toString());
                                                        final IciciSecMainRes iciciSecMainRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                                                        // A token mismatch sends the user to login and
                                                        // closes this task's activities before anything is
                                                        // stored.
                                                        if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                                            startActivity(new Intent(ValidateMpinActivity.this, LoginActivity.class));
                                                            finishAffinity();
                                                            return;
                                                        }
                                                        Log.i("data", iciciSecMainRes.getMessage());
                                                        Log.i("user data", iciciSecMainRes.getmData());
                                                        final Type usermsgType = new TypeToken<ArrayList<UserMsg>>() {
                                                        }.getType();
                                                        List<UserMsg> userMsgList = new Gson().fromJson(iciciSecMainRes.getmData(), usermsgType);
                                                        // Each entry overwrites the same preference keys, so
                                                        // the last one wins. For example, with two entries
                                                        // the saved user data is the second entry's JSON.
                                                        if (userMsgList != null) {
                                                            for (int i = 0; i < userMsgList.size(); i++) {
                                                                JSONObject userJson = new JSONObject();
                                                                // JSONObject.put removes a key when given null, so a
                                                                // null website is turned into "" to keep the
                                                                // "Website" key in the saved JSON.
                                                                if (userMsgList.get(i).getWebsite() == null) {
                                                                    userMsgList.get(i).setWebsite("");
                                                                }
                                                                try {
                                                                    userJson.put("Id", userMsgList.get(i).getId());
                                                                    userJson.put("Name", userMsgList.get(i).getName());
                                                                    userJson.put("ContactNo", userMsgList.get(i).getContactNo());
                                                                    userJson.put("EmailId", userMsgList.get(i).getEmailId());
                                                                    userJson.put("Designation", userMsgList.get(i).getDesignation());
                                                                    userJson.put("Address", userMsgList.get(i).getAddress());
                                                                    userJson.put("Website", userMsgList.get(i).getWebsite());
                                                                    userJson.put("Country", userMsgList.get(i).getCountry());
                                                                    userJson.put("Organization", userMsgList.get(i).getOrganization());
                                                                    userJson.put("LoginMobileNumber", userNumber);
                                                                } catch (JSONException e) {

                                                                }
                                                                String userData = userJson.toString();
                                                                Log.i("fetch user data", userData);
                                                                Log.i("fetch USer PRofile", userProfile);
                                                                // Stores the shared profile image path and the user
                                                                // JSON, then clears the shared profile flag.
                                                                Injection.repo().prefDataSource().setprofileimg(userProfile);
                                                                Injection.repo().prefDataSource().setUserData(userData);
                                                                profileFlag = false;

                                                            }
                                                        }
                                                    }
                                                }


                                                @Override
                                                public void onError(String error) {
                                                    Toast.makeText(ValidateMpinActivity.this, error + "", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onAutoLogout() {

                                                }
                                            });
                                            JSONObject cardRequest = new JSONObject();
                                            try {
                                                // Sets the login and creator fields in
                                                // ConstantsClass before the card request reads them
                                                // back from there.
                                                loginUserid = fetchAdmins.getEmpid();
                                                loginuserName = fetchAdmins.getName();
                                                txtNavLastLogin = fetchAdmins.getLastlogindate();

                                                createdby = fetchAdmins.getEmpid();
                                                Createdby_Name = fetchAdmins.getName();

                                                cardRequest.put("Timestamp", ConstantsClass.timestamp);
                                                cardRequest.put("Userid", ConstantsClass.loginUserid);
                                                cardRequest.put("Createdby", ConstantsClass.createdby);
                                                cardRequest.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                                                Injection.repo().remoteDataSource().fetchData(cardRequest, new DataSource.IResponseListener<IciciMainRes>() {
                                                    @Override
                                                    public void onSuccess(IciciMainRes iciciMainRes) {
                                                        // Only a reply echoing the shared timestamp replaces
                                                        // the local cards. Any other reply shows a security
                                                        // failure and leaves them untouched.
                                                        if (iciciMainRes.getTimestamp().equalsIgnoreCase(timestamp)) {
                                                            appDatabase.dataDao().deleteUserCard();
                                                            Log.i("Fetch card", iciciMainRes.toString());
                                                            final IciciSecMainRes iciciSecMainRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                                                            // The cards were already deleted above, so a token
                                                            // mismatch here leaves the local card table empty.
                                                            if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                                                startActivity(new Intent(ValidateMpinActivity.this, LoginActivity.class));
                                                                finishAffinity();
                                                                return;
                                                            }
                                                            Log.i("data", iciciSecMainRes.getMessage());
                                                            Log.i("card data", iciciSecMainRes.getmData());
                                                            final Type messageType = new TypeToken<ArrayList<Message>>() {
                                                            }.getType();
                                                            final List<Message> messages = new Gson().fromJson(iciciSecMainRes.getmData(), messageType);
                                                            if (messages != null) {
                                                                Log.i("card data", messages.toString());
                                                                // cards of an earlier unlock must not be stored again
                                                                userCardDataList.clear();
                                                                for (int i = 0; i < messages.size(); i++) {
                                                                    // Empty favourite values become "0" so the
                                                                    // Integer.parseInt call below gets a number. For
                                                                    // example, "" becomes "0" and is stored as 0.
                                                                    if (messages.get(i).getFav().equalsIgnoreCase("")) {
                                                                        messages.get(i).setFav("0");
                                                                    }
                                                                    // An empty group position also becomes "0".
                                                                    if (messages.get(i).getGrpNamePosition().equalsIgnoreCase("")) {
                                                                        messages.get(i).setGrpNamePosition("0");
                                                                    }
                                                                    StringBuilder contactNo = new StringBuilder();
                                                                    String[] contactNos = {messages.get(i).getContactNo(), messages.get(i).getContactNo2(),
                                                                            messages.get(i).getContactNo3(), messages.get(i).getContactNo4(),
                                                                            messages.get(i).getContactNo5()};
                                                                    // joins the non-empty contact numbers, one per line
                                                                    for (int j = 0; j < 5; j++) {
                                                                        // For example, the numbers "111", "", "222", "", ""
                                                                        // give "111\n222": empty ones are skipped and no
                                                                        // leading newline is added.
                                                                        if (!contactNos[j].equalsIgnoreCase("")) {
                                                                            contactNo.append(contactNo.length() == 0 ? "" : "\n").append(contactNos[j]);
                                                                        }
                                                                    }

                                                                    UserCardData userCardData = new UserCardData(messages.get(i).getCusName(),
                                                                            messages.get(i).getComanyName(),
                                                                            messages.get(i).getDesignation(),
                                                                            contactNo.toString(),
                                                                            messages.get(i).getAddress(),
                                                                            messages.get(i).getEmail(),
                                                                            messages.get(i).getWebsite(),
                                                                            messages.get(i).getImgPath(),
                                                                            messages.get(i).getGrpNamePosition(),
                                                                            messages.get(i).getBackImgPath(),
                                                                            Integer.parseInt(messages.get(i).getFav()), messages.get(i).getCity(),
                                                                            messages.get(i).getCountry(), messages.get(i).getAddNote(), messages.get(i).getAlumini());
                                                                    // The card keeps its server id so rows match server
                                                                    // records.
                                                                    userCardData.setId(messages.get(i).getId());
                                                                    userCardDataList.add(userCardData);
                                                                }
                                                                Log.i("USERCARD Size", userCardDataList.size() + "");
                                                                // Inserts the whole rebuilt list in one call.
                                                                appDatabase.dataDao().insertAllUsers(userCardDataList);
                                                            }
                                                        } else {
                                                            Toast.makeText(ValidateMpinActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        Toast.makeText(ValidateMpinActivity.this, error + "", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onAutoLogout() {

                                                    }
                                                });


                                            } catch (JSONException e) {

                                            }
                                            // After a fixed one-second delay the card screen
                                            // opens, whether or not the three fetches have
                                            // finished.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isDeepLink) {
                                                        // Splits on "Id=" and needs text after it. For
                                                        // example, "a?Id=xyz" gives ["a?", "xyz"], so the
                                                        // card screen opens. A link without "Id=" opens
                                                        // nothing.
                                                        String[] parts = uridata.split("Id=");
                                                        if (parts.length > 1) {
                                                            // Only logs the decoded and decrypted id; the card
                                                            // screen receives the raw link data.
                                                            Log.i("TAG", "final id " + Encryption.decryptString(URLDecoder.decode(parts[1])));

                                                            final Intent vintent = new Intent(ValidateMpinActivity.this, VcardActivity.class);
                                                            vintent.putExtra("deep link", isDeepLink);
                                                            vintent.putExtra("deep link data", uridata);
                                                            startActivity(vintent);
                                                        }
                                                    } else {
                                                        final Intent intent = new Intent(ValidateMpinActivity.this, VcardActivity.class);
                                                        startActivity(intent);
                                                    }

                                                }
                                            }, 1000);

                                        } else {
                                            // Both branches publish the reply through the static
                                            // fetchAdmin field for the admin selection screen.
                                            // Only the deep-link branch also forwards the link
                                            // extras.
                                            if (isDeepLink) {
                                                final Intent intent = new Intent(ValidateMpinActivity.this, SelectAdminActivity.class);
                                                Log.i("start fetch", fetchAdmins.toString());
                                                Log.i("start fetchname ", fetchAdmins.getName());
                                                fetchAdmin = fetchAdmins;
                                                Log.i("Constant fetch ", fetchAdmin.toString());
                                                intent.putExtra("deep link", isDeepLink);
                                                intent.putExtra("deep link data", uridata);
                                                startActivity(intent);
                                            } else {
                                                final Intent intent = new Intent(ValidateMpinActivity.this, SelectAdminActivity.class);
                                                Log.i("start fetch", fetchAdmins.toString());
                                                Log.i("start fetchname ", fetchAdmins.getName());
                                                fetchAdmin = fetchAdmins;
                                                Log.i("Constant fetch ", fetchAdmin.toString());
                                                startActivity(intent);
                                            }
                                        }

                                    } else {
                                        // Shows the server's reason when the MPIN is rejected.
                                        Toast.makeText(ValidateMpinActivity.this, iciciSecMainRes.getMessage() + "", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Reached when either the timestamp or the app token does not
                                    // match.
                                    Toast.makeText(ValidateMpinActivity.this, "User is logged in with another device", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Only hides the progress bar, so the user gets no message on a
                                // network error.
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAutoLogout() {

                            }
                        });
                    }
                } catch (JSONException e) {
                    // Only the JSON put calls can throw here, so the progress bar shown at the
                    // start is hidden again.
                    progressBar.setVisibility(View.GONE);
                }}
        });
    }

    @Override
    public void onGlobalLayout() {
        // Called on every layout pass. Posting with no delay measures after the current pass has
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The difference between the root view height and the layout height is taken as a
                // sign that the soft keyboard is open. For example, 1920 minus 1100 gives 820
                // pixels, which is over 100, so the form is scrolled down so its lower part and
                // the submit button are reachable.
                int heightDiff = mainValMpinLayout.getRootView()
                        .getHeight() - mainValMpinLayout.getHeight();
                if (heightDiff > 100) {
                    scrollview.scrollBy(0, scrollview.getBottom());
                }

            }
        }, 0);

    }

    /**
     * super finishes this activity, then finishAffinity also finishes the activities below it in
     * the task, so Back leaves the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }
}
