/*
 * Launch screen that decides where the app goes next. On create it secures the window, prepares
 * the image folder, stores one request timestamp in ConstantsClass and closes at once on a rooted
 * device. Otherwise it asks the server for the current version and shows a blocking update dialog
 * when the server's is higher. It then routes in priority order: a "data" extra starts a
 * token-exchange login that fetches groups, profile and cards into Room and prefs before opening
 * VcardActivity or SelectAdminActivity; a launch URI goes to PIN check, PIN setup or login;
 * otherwise the saved auto-login and PIN flags pick the screen. Login, profile and card replies
 * are accepted only when they echo the stored timestamp.
 */
package com.cyralia.connected.ui.splashscreen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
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
import com.cyralia.connected.data.wrapper.OtherAppsLoginWrapper;
import com.cyralia.connected.data.wrapper.UserMsg;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.selectadmin.SelectAdminActivity;
import com.cyralia.connected.ui.setmpin.MpinActivity;
import com.cyralia.connected.ui.validatempin.ValidateMpinActivity;
import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry activity whose work all runs from onCreate and from the callbacks and delayed runnables it
 * registers there, which share the fields below.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Room database, assigned in onCreate before the delayed login runnable is posted, so the
     * nested group and card callbacks always find it set.
     */
    private AppDatabase appDatabase;
    /**
     * Card rows collected from the card reply before one bulk insert; it is appended to and never
     * cleared, so it only ever holds rows from this activity instance's replies.
     */
    private List<UserCardData> userCardDataList = new ArrayList<>();
    /**
     * Starts as the formatted launch time; the token-exchange login prefixes it with the employee
     * id and then saves it to both app token preferences.
     */
    private String apptoken;
    /**
     * Root detector built on the application context; a positive result ends the app before any
     * network request is sent.
     */
    RootBeer rootBeer;
    /**
     * Raw JSON from the launch intent's "data" extra; when non-null it takes priority over both
     * deep-link and saved-flag routing.
     */
    String UOTM_Data = null;
    /**
     * Installed and server version from the version reply; both stay null until that reply
     * arrives, and the delayed login reads them to decide whether to go on.
     */
    Float appVersion;
    /**
     * Set only in the UAT case of the version reply, together with appVersion.
     */
    Float serverVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        //create a directory for images
        ConstantsClass.sdcardPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/vcard/";
        Log.i("Imageuri", " ConstantsClass.sdcardPath  : " + ConstantsClass.sdcardPath);
        // mkdir creates only the final vcard level, so it depends on the Pictures folder returned
        // by getExternalFilesDir already existing.
        File dir = new File(ConstantsClass.sdcardPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        //request timestamp shared by all calls
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
        // Formatted once per launch with a 12-hour clock and AM/PM marker and reused as the
        // Timestamp of the requests here; the login, profile and card replies are compared against
        // this exact string, so it must not change between a request and its reply.
        ConstantsClass.timestamp = sdf.format(new Date());
        rootBeer = new RootBeer(getApplicationContext());
        // finishAffinity ends this activity and those below it in its task, and the return stops
        // onCreate before the version check, the database setup and all routing.
        if (rootBeer.isRooted()) {
            //Show Warning
            Toast.makeText(this, "Please use authorized device for accessing app", Toast.LENGTH_LONG).show();
            finishAffinity();
            return;
        } else {
            //Version Control Starts
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Platform", "Android");
                jsonObject.put("Timestamp", ConstantsClass.timestamp);
            } catch (JSONException e) {
            }
            // The version check is asynchronous and onCreate does not wait for it: routing below
            // goes on at once, so the update dialog may appear over this screen or be skipped once
            // the screen is finishing.
            Injection.repo().remoteDataSource().fetchVersion(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                @Override
                public void onSuccess(IciciMainRes iciciMainRes) {
                    // The reply is nested JSON: the outer response string holds a second envelope
                    // whose data string holds the version record, so Gson parses twice.
                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                    FVersion fetchversion = new Gson().fromJson(iciciSecMainRes.getmData(), FVersion.class);

                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {

                    }


                    // The switch value is the UAT constant, so the UAT case runs; it writes both
                    // versions into the fields that the delayed login reads, while the LIVE case
                    // keeps them in locals.
                    switch (LoginActivity.Version.UAT) {

                        //UAT
                        case UAT: {

                            appVersion = Float.parseFloat(packageInfo.versionName);
                            serverVersion = Float.parseFloat(fetchversion.getVersion());
                            // Versions compare as decimal numbers, e.g. installed 2.3 against
                            // server 2.4 gives 2.3 < 2.4 and shows the dialog; an equal or higher
                            // installed version shows nothing.
                            if (appVersion < serverVersion) {
                                showAppUpdateDialog(fetchversion.getDownloadLink());
                            }
                            break;
                        }

                        //Live
                        case LIVE: {

                            // These locals shadow the fields, so this case never feeds the delayed
                            // login's update check.
                            Float appVersion = Float.parseFloat(packageInfo.versionName);
                            Float serverVersion = Float.parseFloat(fetchversion.getVersion());
                            if (appVersion < serverVersion) {
                                showAppUpdateDialog(fetchversion.getDownloadLink());
                            }
                            break;
                        }
                    }
                }

                // A failed version request shows nothing; routing continues without a dialog and
                // appVersion and serverVersion stay null.
                @Override
                public void onError(String msg) {

                }

                @Override
                public void onAutoLogout() {

                }
            });
            //Version Control Ends
        }

        //database instance created
        appDatabase = AppDatabase.getInstance(getApplicationContext());
        apptoken = sdf.format(new Date());
        //getting sharedpreferance for autologin and mpin
        final boolean autologin = Injection.repo().prefDataSource().getAutoLogin();
        // Saved flags choose the screen when no URI or "data" extra is present: autologin marks a
        // login that may be resumed, ismpin marks a PIN that already exists.
        final Boolean ismpin = Injection.repo().prefDataSource().getIsMpin();
        //delaying the splashscreen
        Handler handler = new Handler();

        //deep Linking Condition
        Uri data = this.getIntent().getData();
        // Final so the deep-link runnable can capture it; assigned only in the URI branch.
        final String uridata;

        //uotm data
        Bundle extras = getIntent().getExtras();
        // Only the "data" extra is read; a bundle without it leaves UOTM_Data null and the launch
        // falls through to URI or flag routing.
        if (extras != null) {
            UOTM_Data = extras.getString("data");

        } else {

            Log.i("UOTM_Data null", "dyth");
        }


        //UOTM Uri handler
        if (UOTM_Data != null) {

            // Waits one second, giving the version reply time to fill appVersion and
            // serverVersion; if it has not arrived by then both are null and the login goes ahead
            // anyway.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //skip the login only when an update is required
                    if (appVersion == null || serverVersion == null || !(appVersion < serverVersion))
                        try {
                            // The extra must be a JSON object with a string token; a malformed
                            // value or a missing key throws JSONException, which shows the retry
                            // toast at the end and leaves this screen without navigating.
                            final JSONObject otherLoginData = new JSONObject(UOTM_Data);
                            String token = otherLoginData.getString("token");
                            Log.i("UATM Token", "token received");
                            // The exchange address comes from the system property
                            // connected.exchangeTokenUrl, with a built-in default when it is
                            // unset; the received token is passed with a Bearer prefix.
                            Injection.repo().remoteDataSource().fetchOthersLogin(System.getProperty("connected.exchangeTokenUrl", " https://exchange.example/api/comprehensive/exchange-token.json"), "Bearer " + token, new DataSource.IResponseListener<OtherAppsLoginWrapper>() {
                                @Override
                                public void onSuccess(OtherAppsLoginWrapper otherAppsLoginWrapper) {
                                    Log.i("res of uatm", "" + otherAppsLoginWrapper.getEmployee_id());
                                    JSONObject loginJson = new JSONObject();
                                    try {
                                        // Example: employee id 42 turns an apptoken holding the
                                        // launch time into 42_ followed by that time; this
                                        // combined value is sent with the login and, after
                                        // success, stored in both app token preferences.
                                        apptoken = otherAppsLoginWrapper.getEmployee_id() + "_" + apptoken;
                                        loginJson.put("Emp_id", otherAppsLoginWrapper.getEmployee_id());
                                        // No password is sent; the employee id returned by the
                                        // token exchange identifies the user for this login.
                                        loginJson.put("password", "");
                                        loginJson.put("Timestamp", ConstantsClass.timestamp);
                                        loginJson.put("Platform", "android");
                                        loginJson.put("apptoken", apptoken);
                                        // Version carries the Android API level of the device, not
                                        // the app's versionName.
                                        loginJson.put("Version", String.valueOf(Build.VERSION.SDK_INT));

                                        Toast.makeText(SplashActivity.this, "" + otherAppsLoginWrapper.getEmployee_id(), Toast.LENGTH_SHORT).show();

                                        Log.i("LoginJson", loginJson.toString());

                                        Injection.repo().remoteDataSource().loginUotm(loginJson, new DataSource.IResponseListener<IciciMainRes>() {
                                            @Override
                                            public void onSuccess(IciciMainRes data) {
                                                Log.i("Login Succes req", data.toString());
                                                // The server must echo this launch's timestamp, with
                                                // case ignored; any other value is treated as a
                                                // security failure and nothing is stored or opened.
                                                if (data.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                                    IciciSecMainRes secMainRes = new Gson().fromJson(data.getResponse(), IciciSecMainRes.class);
                                                    Log.i("Addcard verify otp", secMainRes.getStatus().toString());
                                                    // Only a true status saves tokens and continues;
                                                    // false shows the server message and stays on this
                                                    // screen.
                                                    if (secMainRes.getStatus()) {
                                                        // Both app token preferences get the same value; the
                                                        // group, profile and card requests below read it
                                                        // back from prefs rather than from the field.
                                                        Injection.repo().prefDataSource().setapptoken(apptoken);
                                                        Injection.repo().prefDataSource().set1stuserapptoken(apptoken);
                                                        // userNumber holds the employee id and is later
                                                        // written into the saved profile as
                                                        // LoginMobileNumber.
                                                        ConstantsClass.userNumber = otherAppsLoginWrapper.getEmployee_id();
                                                        Log.i("fetchadmin data", secMainRes.getmData());
                                                        // The inner data is a FetchAdmins record; its admin
                                                        // list picks the route and its id and name fill the
                                                        // login globals.
                                                        FetchAdmins admins = new Gson().fromJson(secMainRes.getmData(), FetchAdmins.class);
                                                        Log.i("fecthadmin login", admins.toString());
                                                        Log.i("user id login", admins.getUserid());

                                                        // An empty admin list means the user works on their
                                                        // own cards: globals are set, cached cards cleared,
                                                        // and groups, profile and cards requested before
                                                        // VcardActivity opens; a non-empty list hands the
                                                        // record to SelectAdminActivity instead.
                                                        if (admins.getAdmins().size() == 0) {
                                                            ConstantsClass.loginUserid = admins.getEmpid();
                                                            ConstantsClass.loginuserName = admins.getName();
                                                            // Cards from a previous session are removed before
                                                            // the card fetch, so they do not remain in the table
                                                            // even if that fetch fails.
                                                            appDatabase.dataDao().deleteUserCard();
                                                            //Fetch Groups

                                                            JSONObject grpJson = new JSONObject();
                                                            try {
                                                                grpJson.put("Timestamp", ConstantsClass.timestamp);
                                                                // The group request uses the record's Userid, while
                                                                // the profile and card requests use its Empid
                                                                // through loginUserid.
                                                                grpJson.put("Userid", admins.getUserid());
                                                                grpJson.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                                                            } catch (JSONException e) {

                                                            }

                                                            // Group, profile and card requests are sent one
                                                            // after another without waiting on each other; each
                                                            // callback writes to Room or prefs whenever its
                                                            // reply returns.
                                                            Injection.repo().remoteDataSource().fetchGrp(grpJson, new DataSource.IResponseListener<IciciMainRes>() {
                                                                @Override
                                                                public void onSuccess(IciciMainRes data) {
                                                                    Log.i("Fetch Grp", data.toString());
                                                                    IciciSecMainRes secMainRes = new Gson().fromJson(data.getResponse(), IciciSecMainRes.class);
                                                                    Log.i("data", secMainRes.getMessage());

                                                                    Log.i("Grp data", secMainRes.getmData());

                                                                    // The anonymous TypeToken subclass keeps the full
                                                                    // ArrayList<GrpData> type, which Gson needs to build
                                                                    // GrpData items instead of generic maps.
                                                                    Type grpListType = new TypeToken<ArrayList<GrpData>>() {
                                                                    }.getType();

                                                                    List<GrpData> grpListData = new Gson().fromJson(secMainRes.getmData(), grpListType);
                                                                    Log.i("GRp data Len", String.valueOf(grpListData.size()));

                                                                    // Each row takes the server's group id as well as
                                                                    // its name.
                                                                    List<GroupsTable> groupsTableList = new ArrayList<>();
                                                                    for (int i = 0; i < grpListData.size(); i++) {
                                                                        GroupsTable groupsTable = new GroupsTable(grpListData.get(i).getGroupName());
                                                                        groupsTable.setId(grpListData.get(i).getId());
                                                                        groupsTableList.add(groupsTable);
                                                                    }

                                                                    // Delete then insert replaces the whole group table
                                                                    // with the server list; an empty list leaves the
                                                                    // table empty.
                                                                    appDatabase.dataDao().deleteGroupsTable();
                                                                    appDatabase.dataDao().insertAllGroup(groupsTableList);


                                                                }

                                                                // A group error only shows its message; the
                                                                // scheduled navigation still happens.
                                                                @Override
                                                                public void onError(String msg) {
                                                                    Toast.makeText(SplashActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                                                                }

                                                                @Override
                                                                public void onAutoLogout() {

                                                                }
                                                            });

                                                            JSONObject userRequest = new JSONObject();
                                                            try {
                                                                userRequest.put("Timestamp", ConstantsClass.timestamp);
                                                                userRequest.put("Userid", ConstantsClass.loginUserid);
                                                                userRequest.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                                                            } catch (JSONException e1) {

                                                            }

                                                            Injection.repo().remoteDataSource().fetchUser(userRequest, new DataSource.IResponseListener<IciciMainRes>() {
                                                                @Override
                                                                public void onSuccess(IciciMainRes data) {
                                                                    // A null reply and a mismatched timestamp both lead
                                                                    // to the Security Failure toast and leave the
                                                                    // profile prefs untouched.
                                                                    if (data != null && data.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                                                        //Success
                                                                        Log.i("Fetch user", data.toString());
                                                                        IciciSecMainRes secMainRes = new Gson().fromJson(data.getResponse(), IciciSecMainRes.class);
                                                                        Log.i("data", secMainRes.getMessage());

                                                                        Log.i("user data", secMainRes.getmData());

                                                                        Type userListType = new TypeToken<ArrayList<UserMsg>>() {
                                                                        }.getType();

                                                                        List<UserMsg> userListData = new Gson().fromJson(secMainRes.getmData(), userListType);


                                                                        // Gson returns null for a missing or null data
                                                                        // string, and then no profile is saved.
                                                                        if (userListData != null) {

                                                                            for (int i = 0; i < userListData.size(); i++) {

                                                                                JSONObject userJson = new JSONObject();
                                                                                // A null website becomes an empty string because
                                                                                // JSONObject.put with a null value removes the key,
                                                                                // so the stored profile would otherwise lack
                                                                                // Website.
                                                                                if (userListData.get(i).getWebsite() == null) {
                                                                                    userListData.get(i).setWebsite("");
                                                                                }

                                                                                try {
                                                                                    userJson.put("Id", userListData.get(i).getId());
                                                                                    userJson.put("Name", userListData.get(i).getName());
                                                                                    userJson.put("ContactNo", userListData.get(i).getContactNo());
                                                                                    userJson.put("EmailId", userListData.get(i).getEmailId());
                                                                                    userJson.put("Designation", userListData.get(i).getDesignation());
                                                                                    userJson.put("Address", userListData.get(i).getAddress());
                                                                                    userJson.put("Website", userListData.get(i).getWebsite());
                                                                                    userJson.put("Country", userListData.get(i).getCountry());
                                                                                    userJson.put("Organization", userListData.get(i).getOrganization());
                                                                                    // LoginMobileNumber is the employee id saved at
                                                                                    // login, not a number taken from this reply.
                                                                                    userJson.put("LoginMobileNumber", ConstantsClass.userNumber);
                                                                                } catch (JSONException e) {

                                                                                }
                                                                                String userData = userJson.toString();
                                                                                Log.i("fetch user data", userData);
                                                                                Log.i("fetch USer PRofile", ConstantsClass.userProfile);
                                                                                // The profile image and user data prefs are
                                                                                // rewritten on every pass, so after the loop they
                                                                                // hold the last entry of the list; an empty list
                                                                                // writes nothing.
                                                                                Injection.repo().prefDataSource().setprofileimg(ConstantsClass.userProfile);
                                                                                Injection.repo().prefDataSource().setUserData(userData);
                                                                                // Cleared for each saved entry; it keeps its earlier
                                                                                // value when the list is empty or null.
                                                                                ConstantsClass.profileFlag = false;
                                                                            }

                                                                        }
                                                                    } else {
                                                                        Toast.makeText(SplashActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(String msg) {
                                                                    Toast.makeText(SplashActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onAutoLogout() {

                                                                }
                                                            });

                                                            JSONObject cardJson = new JSONObject();
                                                            try {
                                                                // Sets the login globals again and also records the
                                                                // same Empid and name as creator, so the card
                                                                // request carries the Empid in both Userid and
                                                                // Createdby.
                                                                ConstantsClass.loginUserid = admins.getEmpid();
                                                                ConstantsClass.loginuserName = admins.getName();
                                                                ConstantsClass.createdby = admins.getEmpid();
                                                                ConstantsClass.Createdby_Name = admins.getName();
                                                                cardJson.put("Timestamp", ConstantsClass.timestamp);
                                                                cardJson.put("Userid", ConstantsClass.loginUserid);
                                                                cardJson.put("Createdby", ConstantsClass.createdby);
                                                                cardJson.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                                                                // The card request is sent inside the try, so a
                                                                // JSONException while building cardJson skips the
                                                                // card fetch but still reaches the delayed
                                                                // navigation below.
                                                                Injection.repo().remoteDataSource().fetchData(cardJson, new DataSource.IResponseListener<IciciMainRes>() {
                                                                    @Override
                                                                    public void onSuccess(IciciMainRes data) {
                                                                        // The card table is cleared again only after the
                                                                        // timestamp matches; a rejected reply shows the
                                                                        // Security Failure toast instead.
                                                                        if (data.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                                                            appDatabase.dataDao().deleteUserCard();
                                                                            Log.i("Fetch card", data.toString());
                                                                            IciciSecMainRes secMainRes = new Gson().fromJson(data.getResponse(), IciciSecMainRes.class);
                                                                            Log.i("data", secMainRes.getMessage());

                                                                            Log.i("card data", secMainRes.getmData());

                                                                            Type cardListType = new TypeToken<ArrayList<Message>>() {
                                                                            }.getType();

                                                                            List<Message> cardData = new Gson().fromJson(secMainRes.getmData(), cardListType);


                                                                            if (cardData != null) {
                                                                                Log.i("card data", cardData.toString());

                                                                                for (int i = 0; i < cardData.size(); i++) {


                                                                                    // Blank favourite and group position become "0"; the
                                                                                    // favourite is parsed to an int below, and
                                                                                    // Integer.parseInt throws NumberFormatException on
                                                                                    // an empty string.
                                                                                    if (cardData.get(i).getFav().equalsIgnoreCase("")) {
                                                                                        cardData.get(i).setFav("0");
                                                                                    }

                                                                                    if (cardData.get(i).getGrpNamePosition().equalsIgnoreCase("")) {
                                                                                        cardData.get(i).setGrpNamePosition("0");
                                                                                    }

                                                                                    // Up to five numbers per card are gathered in order;
                                                                                    // blank ones are dropped by the loop below.
                                                                                    String[] contact = {cardData.get(i).getContactNo(),
                                                                                            cardData.get(i).getContactNo2(),
                                                                                            cardData.get(i).getContactNo3(),
                                                                                            cardData.get(i).getContactNo4(),
                                                                                            cardData.get(i).getContactNo5()};
                                                                                    //join the non-empty contact numbers, one per line

                                                                                    String contact_data = "";
                                                                                    for (int k = 0; k < contact.length; k++) {
                                                                                        // Example: 111, blank, 222, blank, blank gives 111,
                                                                                        // newline, 222; the separator is added only once
                                                                                        // contact_data is non-empty, so there is no leading
                                                                                        // newline.
                                                                                        if (!contact[k].equalsIgnoreCase("")) {
                                                                                            contact_data = contact_data + (contact_data.length() == 0 ? "" : "\n") + contact[k];
                                                                                        }
                                                                                    }

                                                                                    // Argument order must match the UserCardData
                                                                                    // constructor; the joined contact_data takes the
                                                                                    // place of the five separate numbers.
                                                                                    UserCardData userCard = new UserCardData(
                                                                                            cardData.get(i).getCusName(),
                                                                                            cardData.get(i).getComanyName(),
                                                                                            cardData.get(i).getDesignation(),
                                                                                            contact_data,
                                                                                            cardData.get(i).getAddress(),
                                                                                            cardData.get(i).getEmail(),
                                                                                            cardData.get(i).getWebsite(),
                                                                                            cardData.get(i).getImgPath(),
                                                                                            cardData.get(i).getGrpNamePosition(),
                                                                                            cardData.get(i).getBackImgPath(),
                                                                                            Integer.parseInt(cardData.get(i).getFav()),
                                                                                            cardData.get(i).getCity(),
                                                                                            cardData.get(i).getCountry(),
                                                                                            cardData.get(i).getAddNote(),
                                                                                            cardData.get(i).getAlumini()
                                                                                    );
                                                                                    // Each row keeps the server's card id.
                                                                                    userCard.setId(cardData.get(i).getId());
                                                                                    userCardDataList.add(userCard);

                                                                                }
                                                                                //Saving in room db
                                                                                Log.i("USERCARD Size", "" + userCardDataList.size());
                                                                                // One bulk insert after the loop; with an empty list
                                                                                // nothing is inserted, but the delete above has
                                                                                // still emptied the table.
                                                                                appDatabase.dataDao().insertAllUsers(userCardDataList);


                                                                            }


                                                                        } else {
                                                                            Toast.makeText(SplashActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();

                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onError(String msg) {
                                                                        Toast.makeText(SplashActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                                                                    }

                                                                    @Override
                                                                    public void onAutoLogout() {

                                                                    }
                                                                });

                                                            } catch (JSONException e) {

                                                            }

                                                            //start vcard Activity
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Opens VcardActivity 800 ms after the three
                                                                    // requests are sent, whether or not their replies
                                                                    // have been stored yet.
                                                                    Intent i = new Intent(SplashActivity.this, VcardActivity.class);
                                                                    startActivity(i);
                                                                    finish();


                                                                }
                                                            }, 800);

                                                        } else {
                                                            //starting select Admin
                                                            Intent i = new Intent(SplashActivity.this, SelectAdminActivity.class);
                                                            // Admin route: the full record is left in the static
                                                            // ConstantsClass.fetchAdmin before the screen
                                                            // starts, and no groups, profile or cards are
                                                            // fetched here.
                                                            Log.i("start fetch", admins.toString());
                                                            Log.i("start fetchname ", admins.getName());
                                                            ConstantsClass.fetchAdmin = admins;
                                                            Log.i("Constant fetch ", ConstantsClass.fetchAdmin.toString());
                                                            startActivity(i);
                                                            finish();
                                                        }

                                                        // The server message is shown after either route,
                                                        // even though this activity is already finishing or
                                                        // about to.
                                                        Toast.makeText(SplashActivity.this, "" + secMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(SplashActivity.this, "" + secMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                                                    }

                                                } else {
                                                    Toast.makeText(SplashActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                            @Override
                                            public void onError(String msg) {
                                                // A login error replaces the server message with a
                                                // fixed retry text, and the screen stays without
                                                // navigating.
                                                Toast.makeText(SplashActivity.this, "Unable to accept your request please try again later", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onAutoLogout() {

                                            }
                                        });

                                    } catch (JSONException e) {

                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // A token exchange failure logs the reason, shows the retry
                                    // text and stays on this screen.
                                    Log.i("res of uatm", msg);
                                    Toast.makeText(SplashActivity.this, "Unable to accept your request please try again later", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAutoLogout() {

                                }
                            });
                        } catch (JSONException e) {
                            Toast.makeText(SplashActivity.this, "Unable to accept your request please try again later", Toast.LENGTH_SHORT).show();
                        }
                }
            }, 1000);

        }
        //deep link login with validate mpin
        else if (data != null) {
            Log.d("TAG", "URl " + data);
            // The full URI string is forwarded as the "deep link data" extra, with a "deep link"
            // flag set to true, to whichever screen is chosen.
            uridata = data.toString();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same three-way choice as a launch without a URI: saved login with a PIN goes
                    // to PIN check, saved login without one to PIN setup, and no saved login to
                    // the login screen.
                    if (autologin) {
                        if (ismpin) {
                            Intent intent = new Intent(SplashActivity.this, ValidateMpinActivity.class);
                            intent.putExtra("deep link", true);
                            intent.putExtra("deep link data", uridata);
                            startActivity(intent);
                            finish();

                        } else {
                            //create 4 digit mpin for autologin true
                            Intent intent = new Intent(SplashActivity.this, MpinActivity.class);
                            intent.putExtra("deep link", true);
                            intent.putExtra("deep link data", uridata);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        //goto login for autologin false
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.putExtra("deep link", true);
                        intent.putExtra("deep link data", uridata);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 1000);
        } else {
            // Plain launch: one-second delay before either PIN screen and 1.2 seconds before
            // login; each runnable finishes this activity after starting the next one.
            if (autologin) {
                //auto login true validate 4 digit mpin for autologin true
                if (ismpin) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, ValidateMpinActivity.class));
                            finish();

                        }
                    }, 1000);

                } else {
                    //create 4 digit mpin for autologin true
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, MpinActivity.class));
                            finish();

                        }
                    }, 1000);
                }
            } else {
                //goto login for autologin false
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }, 1200);
            }
        }
    }

    /**
     * Standalone copy of the version check in onCreate, except that both cases keep the parsed
     * versions in locals, so it can only show the dialog and never sets appVersion or
     * serverVersion.
     */
    private void versionControl() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Platform", "Android");
            jsonObject.put("Timestamp", ConstantsClass.timestamp);
        } catch (JSONException e) {
        }
        Injection.repo().remoteDataSource().fetchVersion(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes iciciMainRes) {
                // Same two-level parse: the outer response string gives the envelope, and the
                // envelope's data string gives the version record.
                IciciSecMainRes iciciSecMainRes = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                FVersion fetchversion = new Gson().fromJson(iciciSecMainRes.getmData(), FVersion.class);

                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {

                }


                // The switch value is the UAT constant, so the UAT case runs, as in onCreate.
                switch (LoginActivity.Version.UAT) {

                    //UAT
                    case UAT: {

                        Float appVersion = Float.parseFloat(packageInfo.versionName);
                        Float serverVersion = Float.parseFloat(fetchversion.getVersion());
                        // Example: installed 3.0 against server 3.1 shows the dialog; 3.1 against
                        // 3.1 does not.
                        if (appVersion < serverVersion) {
                            showAppUpdateDialog(fetchversion.getDownloadLink());
                        }
                        break;
                    }

                    //Live
                    case LIVE: {

                        Float appVersion = Float.parseFloat(packageInfo.versionName);
                        Float serverVersion = Float.parseFloat(fetchversion.getVersion());
                        if (appVersion < serverVersion) {
                            showAppUpdateDialog(fetchversion.getDownloadLink());
                        }
                        break;
                    }
                }
            }

            // Errors are ignored and no dialog appears.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onAutoLogout() {

            }
        });
    }

    /**
     * Shows a blocking update prompt whose only way out is updating: the dialog cannot be
     * cancelled and has only the YES button.
     */
    public void showAppUpdateDialog(String url) {
        // a late reply, once the splash has moved on: Login and ValidateMpin check the version themselves
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);


        // setCancelable(false) disables the back press and outside taps, so the user cannot
        // dismiss the prompt and keep using the older version.
        alertDialogBuilder.setMessage("A new version of Sample Connected is ready to be installed,Update now?")
                .setCancelable(false)
                .setTitle("Connected")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The server link is trimmed before parsing, so leading or trailing spaces
                        // do not become part of the URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                        startActivity(intent);
                        // The viewer for the download link is started first and the process is
                        // then killed, so the outdated version cannot go on running after the user
                        // accepts.
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();

    }
}
