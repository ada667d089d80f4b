/*
 * Shows a user's profile as one of four business-card templates plus a form, and lets the user
 * share it. onCreate reads the intent. Without a deep link it loads the logged-in user's profile,
 * and the phone, mobile and fax fields can be edited and saved. With a deep link it decodes a user
 * id from the link and shows that profile read-only. fetchUserProfile posts a request and, in its
 * callback, picks the card that matches the returned template id, anchors a background view below
 * that card with setConstrain, and fills the card and the form. The share dialog offers the QR
 * bitmap made by qrgenerator, a JPEG of whichever card is visible, or a vCard file built from the
 * form fields.
 */
package com.cyralia.connected.ui.userprofile;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.UserProfileResponse;
import com.cyralia.connected.ui.dash.exchangefragment.ExchangePresenter;
import com.cyralia.connected.ui.login.LoginActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Views are looked up once in initViews. The response callbacks and the share handlers then read
 * and write them, so initViews must run before qrgenerator, fetchUserProfile or clickToViews.
 */
public class UserProfileActivity extends AppCompatActivity {
    /**
     * Form fields. Name, designation, department, email, web and address are always disabled.
     * Phone, mobile and fax can be edited only when the profile is not opened from a deep link.
     */
    EditText editName, editDesignation, editDepartment, editEmail, editWeb, editAddress, editPhoneNumber, editMobileNumber, editFax;
    Button btnSave;
    ProgressBar progressBarPRO;
    /**
     * Set from the "deep link" boolean extra. It decides whether the screen shows another user's
     * profile read-only or the logged-in user's own editable profile.
     */
    boolean isDeepLink;
    /**
     * Raw text from the "deep link data" extra. It can be null, and then no profile is fetched.
     */
    String uridata;
    /**
     * Each card root is an included layout holding one template. At most one is made visible by
     * the template switch, and the image share captures the first visible one in the order 1, 2,
     * 3, 4.
     */
    ConstraintLayout cardconstrain1, cardconstrain2, cardconstrain3, cardconstrain4;
    ImageView imgshareuser;
    TextView txtCardName1, txtCardDesignation1, txtCardCompanyname1, txtCardAddress1, txtCardTell1, txtCardMob1, txtCardWeb1, txtCardEmail1,
            txtCardName2, txtCardDesignation2, txtCardAddress2, txtCardTell2, txtCardMob2, txtCardEmail2, txtCardName3, txtCardDesignation3, txtCardCompanyname3
            , txtCardAddress3, txtCardTell3, txtCardMob3, txtCardWeb3, txtCardEmail3, txtCardName4, txtCardDesignation4, txtCardCompanyname4,
            txtCardAddress4, txtCardTell4, txtCardMob4, txtCardFax4, txtCardEmail4,txtToolBack;
    /**
     * One builder is reused for every share dialog; each tap sets a freshly inflated view on it
     * before create().
     */
    AlertDialog.Builder builder;
    /**
     * Used here only to turn the share text into a QR bitmap; it is given the application context
     * in initViews.
     */
    ExchangePresenter presenter;
    /**
     * Holds the QR code for the logged-in user. It stays null if encoding failed, and the dialog
     * then leaves its QR image empty.
     */
    Bitmap qrBitmap;
    /**
     * Root layout whose constraints setConstrain rewrites so the background view sits below the
     * chosen card.
     */
    ConstraintLayout user_main_constrain;
    View view_userprofile_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Replaces the process VM policy with one that has no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent i = getIntent();
        if (i != null) {
            // Both extras are optional. With no intent values the screen falls back to the
            // logged-in user's own profile.
            isDeepLink = i.getBooleanExtra("deep link", false);
            uridata =i.getStringExtra("deep link data");


        }
        initViews();
        qrgenerator();
        // In deep-link mode the share icon and save button are hidden and the three otherwise
        // editable fields are disabled, so every field is read-only.
        if (isDeepLink){
            imgshareuser.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            editPhoneNumber.setEnabled(false);
            editMobileNumber.setEnabled(false);
            editFax.setEnabled(false);

            // the deep link carries the encrypted "M" + user id after "Id="
            String[] linkParts=uridata != null ? uridata.split("Id=") : new String[0];
            if (linkParts.length>1){
                String user_id=null;
                try {
                    // URLDecoder.decode undoes the encoding added in qrgenerator before
                    // decryption. Only IllegalArgumentException is caught here; user_id then stays
                    // null and nothing is fetched.
                    user_id=Encryption.decryptString(URLDecoder.decode(linkParts[1]));
                } catch (IllegalArgumentException e) {
                    Log.i("TAG","invalid id "+ e.getMessage());
                }
                Log.i("TAG","final id "+ user_id);
                if (user_id != null) {
                    // The decrypted text is "M" followed by the user id, as built in
                    // qrgenerator(). Splitting on "M" gives "M1234" -> ["", "1234"], so idParts[1]
                    // is the id. Only the part up to any later "M" is kept.
                    String[] idParts=user_id.split("M");
                    if (idParts.length>1) {
                        fetchUserProfile(idParts[1]);
                    }
                }
            }

        } else {
            // The logged-in user's id goes to the same fetch path, so the form can be filled and
            // later saved under that id.
            fetchUserProfile(ConstantsClass.loginUserid);
        }
        // Listeners are attached in both modes; in deep-link mode the save and share views are
        // hidden, so only the back view can be tapped.
        clickToViews();
    }
    /**
     * Binds every view and creates the dialog builder and presenter. The progress bar is shown
     * here and is hidden only by a fetch callback or a JSON failure, so it stays up if no fetch is
     * started.
     */
    private void initViews() {
        editName = findViewById(R.id.editName);
        // Profile identity fields are never editable on this screen; the save request sends only
        // phone, mobile and fax.
        editName.setEnabled(false);
        editDesignation = findViewById(R.id.editDesignation);
        editDesignation.setEnabled(false);
        editDepartment = findViewById(R.id.editDepartment);
        editDepartment.setEnabled(false);
        editEmail = findViewById(R.id.editEmail);
        editEmail.setEnabled(false);
        editWeb = findViewById(R.id.editWeb);
        editWeb.setEnabled(false);
        editAddress = findViewById(R.id.editAddress);
        editAddress.setEnabled(false);
        btnSave = findViewById(R.id.btnSave);
        progressBarPRO = findViewById(R.id.progressBarPRO);
        progressBarPRO.setVisibility(View.VISIBLE);
        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        editMobileNumber = findViewById(R.id.editMobileNumber);
        editFax = findViewById(R.id.editFax);
        cardconstrain1 = findViewById(R.id.includeCard1);
        cardconstrain2 = findViewById(R.id.includeCard2);
        cardconstrain3 = findViewById(R.id.includeCard3);
        cardconstrain4 = findViewById(R.id.includeCard4);
        user_main_constrain=findViewById(R.id.user_main_constrain);

        // Templates 1, 3 and 4 share the txtCard* ids, so each lookup is scoped to its own card
        // root so that it finds that card's copy.
        txtCardName1 = cardconstrain1.findViewById(R.id.txtCardName);
        txtCardDesignation1 = cardconstrain1.findViewById(R.id.txtCardDesignation);
        txtCardCompanyname1 = cardconstrain1.findViewById(R.id.txtCardCompanyname);
        txtCardAddress1 = cardconstrain1.findViewById(R.id.txtCardAddress);
        txtCardTell1 = cardconstrain1.findViewById(R.id.txtCardTell);
        txtCardMob1 = cardconstrain1.findViewById(R.id.txtCardMob);
        txtCardWeb1 = cardconstrain1.findViewById(R.id.txtCardWeb);
        txtCardEmail1 = cardconstrain1.findViewById(R.id.txtCardEmail);

        // Template 2 uses txtTell, txtMob and txtEmail for its contact lines rather than the
        // txtCard* ids used by the other cards.
        txtCardName2 = cardconstrain2.findViewById(R.id.txtCardName);
        txtCardDesignation2 = cardconstrain2.findViewById(R.id.txtCardDesignation);
        txtCardAddress2 = cardconstrain2.findViewById(R.id.txtCardAddress);
        txtCardTell2 = cardconstrain2.findViewById(R.id.txtTell);
        txtCardMob2 = cardconstrain2.findViewById(R.id.txtMob);
        txtCardEmail2 = cardconstrain2.findViewById(R.id.txtEmail);

        txtCardName3 = cardconstrain3.findViewById(R.id.txtCardName);
        txtCardDesignation3 = cardconstrain3.findViewById(R.id.txtCardDesignation);
        txtCardCompanyname3 = cardconstrain3.findViewById(R.id.txtCardCompanyname);
        txtCardAddress3 = cardconstrain3.findViewById(R.id.txtCardAddress);
        txtCardTell3 = cardconstrain3.findViewById(R.id.txtCardTell);
        txtCardMob3 = cardconstrain3.findViewById(R.id.txtCardMob);
        txtCardWeb3 = cardconstrain3.findViewById(R.id.txtCardWeb);
        txtCardEmail3 = cardconstrain3.findViewById(R.id.txtCardEmail);

        txtCardName4 = cardconstrain4.findViewById(R.id.txtCardName);
        txtCardDesignation4 = cardconstrain4.findViewById(R.id.txtCardDesignation);
        txtCardCompanyname4 = cardconstrain4.findViewById(R.id.txtCardCompanyname);
        txtCardAddress4 = cardconstrain4.findViewById(R.id.txtCardAddress);
        txtCardTell4 = cardconstrain4.findViewById(R.id.txtCardTell);
        txtCardMob4 = cardconstrain4.findViewById(R.id.txtCardMob);
        txtCardEmail4 = cardconstrain4.findViewById(R.id.txtCardEmail);
        txtCardFax4 = cardconstrain4.findViewById(R.id.txtCardFax);

        imgshareuser = findViewById(R.id.imgshareuser);
        txtToolBack=findViewById(R.id.txtToolBack);

        // presenter gets the application context rather than the activity, so it keeps no
        // reference to this screen.
        builder = new AlertDialog.Builder(this);
        presenter = new ExchangePresenter();
        presenter.setContext(getApplicationContext());
        // The background view lives inside card 4's layout; setConstrain moves it by id within the
        // main layout.
        view_userprofile_bg=cardconstrain4.findViewById(R.id.view_userprofile_bg);

    }
    /**
     * Wires the save button, the share icon with its dialog, and the back view.
     */
    private void clickToViews() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBarPRO.setVisibility(View.VISIBLE);
                // The save request carries the session timestamp, the logged-in user id and the
                // stored app token, plus the three editable numbers.
                JSONObject updateUserInfojson = new JSONObject();
                try {
                    updateUserInfojson.put("Timestamp", ConstantsClass.timestamp);
                    updateUserInfojson.put("Userid", ConstantsClass.loginUserid);
                    updateUserInfojson.put("apptoken",Injection.repo().prefDataSource().getapptoken());
                    String phone_number=editPhoneNumber.getText().toString();
                    // The form shows numbers as "(+91) 9876543210". Removing "(+91)" and trimming
                    // sends "9876543210". A number shown as "+91 98765" has no parentheses, so it
                    // is sent unchanged.
                    if(phone_number.contains("(+91)")){
                        phone_number=editPhoneNumber.getText().toString().replace("(+91)","").trim();
                    }
                    updateUserInfojson.put("Phone_number",phone_number);
                    String Contact_no=editMobileNumber.getText().toString();
                    if(Contact_no.contains("(+91)")){
                        Contact_no=editMobileNumber.getText().toString().replace("(+91)","").trim();
                    }
                    updateUserInfojson.put("ContactNo",Contact_no);
                    String Fax_no=editFax.getText().toString();
                    if(Fax_no.contains("(+91)")){
                        Fax_no=editFax.getText().toString().replace("(+91)","").trim();
                    }

                    updateUserInfojson.put("Fax_no",Fax_no);
                    // The reply is handled only if its timestamp equals the session timestamp.
                    // Otherwise the progress bar is just hidden, with no message.
                    Injection.repo().remoteDataSource().editUserInfo(updateUserInfojson, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                            if (response != null && response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                Gson gson = new Gson();
                                IciciSecMainRes iciciSecMainRes = gson.fromJson(response.getResponse(), IciciSecMainRes.class);
                                // A reply whose token differs from the stored one ends the
                                // session. Login is started and every activity in the task is
                                // finished, and the early return leaves the progress bar
                                // untouched.
                                if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    startActivity(new Intent(UserProfileActivity.this, LoginActivity.class));
                                    finishAffinity();
                                    return;
                                }
                                Timber.tag("fetchuserinfo").i(iciciSecMainRes.getmData());
                                // Either way the server message is shown. On success the screen
                                // restarts with the same intent, so the profile is fetched again
                                // and the saved values are shown.
                                if (iciciSecMainRes.getStatus()) {
                                    Toast.makeText(UserProfileActivity.this, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                    finish();
                                    startActivity(getIntent());
                                } else {
                                    Toast.makeText(UserProfileActivity.this, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            progressBarPRO.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String error) {
                            Timber.tag("CardUpdateerror").i(error);
                            progressBarPRO.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });

                } catch (JSONException e) {
                    progressBarPRO.setVisibility(View.GONE);
                }

            }
        });

        // Builds a new dialog view on each tap, so its handlers always see the current card
        // visibility and form values.
        imgshareuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View viewDialog = getLayoutInflater().inflate(R.layout.share_user_dialogue, null);
                ImageView imgshareqr = viewDialog.findViewById(R.id.imgshareqr);
                if (qrBitmap != null) {
                    imgshareqr.setImageBitmap(qrBitmap);
                }
                TextView btnCardshare = viewDialog.findViewById(R.id.btnCardshare);
                TextView btnshareimg = viewDialog.findViewById(R.id.btnshareimg);
                ImageView cardclose = viewDialog.findViewById(R.id.cardclose);
                btnshareimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bitmap = null;
                        // Captures the first visible card; if none is visible bitmap stays null
                        // and compressing it throws inside the try, so nothing is shared.
                        if (cardconstrain1.getVisibility() == View.VISIBLE) {
                            bitmap = getBitmapFromView(cardconstrain1);
                        } else if (cardconstrain2.getVisibility() == View.VISIBLE) {
                            bitmap = getBitmapFromView(cardconstrain2);
                        } else if (cardconstrain3.getVisibility() == View.VISIBLE) {
                            bitmap = getBitmapFromView(cardconstrain3);
                        } else if (cardconstrain4.getVisibility() == View.VISIBLE) {
                            bitmap = getBitmapFromView(cardconstrain4);
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.TITLE, "title");
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        // Each tap inserts a new row in shared MediaStore images, titled "title".
                        // Only a row whose image could not be written is removed here.
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // A failure while writing the image is printed, its row removed, and
                        // nothing is shared.
                        try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            if (uri != null) {
                                getContentResolver().delete(uri, null, null);
                            }
                            return;
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                });
                // Shares a vCard built from the current form text, not from the server response.
                btnCardshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File vcfCardFile = generateVcfFile();
                        // The URI is built before the existence check, so FileProvider must be set
                        // up with authority packageName + ".provider" and must cover the app's
                        // external Documents directory.
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", vcfCardFile);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // If writing failed and no file exists, no chooser is shown and the tap
                        // does nothing.
                        if (vcfCardFile.exists()) {
                            shareIntent.setType("text/x-vcard");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, "Share Contact"));
                        }
                    }
                });
                builder.setView(viewDialog);
                AlertDialog mdialog = builder.create();
                mdialog.show();
                // The close handler is attached after show(); it refers to the dialog that was
                // just created, so each dialog closes only itself.
                cardclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialog.dismiss();
                    }
                });

            }
        });

        txtToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Writes the form's current values as a vCard 3.0 text with CRLF line ends and returns the
     * file even when writing failed; callers check exists().
     */
    private File generateVcfFile() {
        // App-specific external Documents directory; it is created if missing so the FileWriter
        // below can open a file in it.
        File folder = this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Named from the current time in milliseconds, for example android_1700000000000.vcf, so
        // each share makes a new file and earlier ones stay in place.
        File vcfFile = new File(folder.getAbsolutePath() + "/", "android" + "_" + Calendar.getInstance().getTimeInMillis() + ".vcf");
        Log.i("vcf File", vcfFile.getAbsolutePath());
        FileWriter fw = null;
        try {
            fw = new FileWriter(vcfFile);
            // N and FN both hold the whole name. ORG comes from card 1's company text view
            // whatever card is visible. The mobile number is tagged HOME and the phone WORK, each
            // with any "(+91) " prefix as shown.
            String vcardText = "BEGIN:VCARD\r\n" + "VERSION:3.0\r\n" + "N:" +
                    editName.getText().toString() + "\r\n" +
                    "FN:" + editName.getText().toString() + "\r\n" +
                    "ORG:" + txtCardCompanyname1.getText().toString() + "\r\n" +
                    "TITLE:" + editDesignation.getText() + "\r\n" +
                    "TEL;TYPE=HOME,VOICE:" + editMobileNumber.getText().toString() + "\r\n" +
                    "TEL;TYPE=WORK,VOICE:" + editPhoneNumber.getText().toString() + "\r\n";
            // Fax is written only when the field is non-empty, as a second TEL;TYPE=WORK,VOICE
            // line.
            if (!editFax.getText().toString().equalsIgnoreCase("")) {
                vcardText = vcardText + "TEL;TYPE=WORK,VOICE:" + editFax.getText().toString() + "\r\n";
            }

            // The address goes in the third component of ADR after two empty ones, as the text
            // shown in the form, which is uppercased when loaded.
            vcardText = vcardText + "ADR;TYPE=WORK:;;" + editAddress.getText().toString() + "\r\n" +
                    "EMAIL;TYPE=PREF,INTERNET:" + editEmail.getText().toString() + "\r\n" +
                    "END:VCARD\r\n";
            fw.write(vcardText);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // On IOException the stack trace is printed and the path is still returned, possibly for a
        // partly written or absent file.
        return vcfFile;
    }

    /**
     * userId is sent as "Userid". Both the card for the returned template and the form are
     * filled from the first profile returned.
     */
    private void fetchUserProfile(String userId) {
        // The request uses the same timestamp and app-token fields as the save request; a
        // JSONException skips the call and just hides the progress bar.
        JSONObject fetchUserinfojson = new JSONObject();
        try {
            fetchUserinfojson.put("Timestamp", ConstantsClass.timestamp);
            fetchUserinfojson.put("Userid", userId);
            fetchUserinfojson.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            Injection.repo().remoteDataSource().fetchuserinfo(fetchUserinfojson, new DataSource.IResponseListener<IciciMainRes>() {
                @Override
                public void onSuccess(IciciMainRes response) {
                    // A missing reply or one whose timestamp differs from the session timestamp
                    // shows "Security Issue" and leaves the screen unfilled.
                    if (response != null && response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                        Gson gson = new Gson();
                        IciciSecMainRes iciciSecMainRes = gson.fromJson(response.getResponse(), IciciSecMainRes.class);
                        // As in save, a token mismatch starts login and finishes the task before
                        // any profile data is read.
                        if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                            startActivity(new Intent(UserProfileActivity.this, LoginActivity.class));
                            finishAffinity();
                            return;
                        }
                        Timber.tag("fetchuserinfo").i(iciciSecMainRes.getmData());

                        // The inner data string is a JSON array of profiles. Gson needs the
                        // TypeToken to keep the element type, and only element 0 is used.
                        Type profileListType = new TypeToken<ArrayList<UserProfileResponse>>() {
                        }.getType();
                        List<UserProfileResponse> userprofileFetchresponseList = new Gson().fromJson(iciciSecMainRes.getmData(), profileListType);
                        // An empty or null list skips both the card and the form, but the progress
                        // bar is still hidden below.
                        if (userprofileFetchresponseList != null && !userprofileFetchresponseList.isEmpty()) {
                            Timber.tag("userprofileinfo").i(userprofileFetchresponseList.get(0).toString());
                            // Handler() binds to the looper of the thread running this callback;
                            // each card is filled 200 ms later on that looper, while the form
                            // below is filled straight away.
                            Handler handler = new Handler();
                            // Template id to card: "0" uses card 3, "1" card 4, "2" card 1 and "3"
                            // card 2. Any other id leaves every card's visibility as laid out and
                            // fills only the form.
                            switch (userprofileFetchresponseList.get(0).getCardtemplateid()) {
                                case "0":
                                    // The background view is anchored below the chosen card at
                                    // once, before the delayed block shows that card.
                                    setConstrain(R.id.includeCard3);
                                    // Each template block hides the other three cards, shows its
                                    // own, and writes name (capitalized), designation and address
                                    // (uppercased) and the contact lines.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cardconstrain1.setVisibility(View.GONE);
                                            cardconstrain2.setVisibility(View.GONE);
                                            cardconstrain3.setVisibility(View.VISIBLE);
                                            cardconstrain4.setVisibility(View.GONE);
                                            txtCardName3.setText(capitalize(userprofileFetchresponseList.get(0).getName()));
                                            txtCardDesignation3.setText(userprofileFetchresponseList.get(0).getDesignation().toUpperCase());
                                            txtCardAddress3.setText(userprofileFetchresponseList.get(0).getAddress().toUpperCase());
                                            // A phone or mobile number already containing "+91" is
                                            // shown as-is; a non-empty one without it is shown as
                                            // "(+91) " plus the number; an empty one leaves the
                                            // card's text unchanged.
                                            if (!userprofileFetchresponseList.get(0).getPhoneNumber().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getPhoneNumber().contains("+91")) {
                                                    txtCardTell3.setText(userprofileFetchresponseList.get(0).getPhoneNumber());
                                                } else {
                                                    txtCardTell3.setText("(+91) " + userprofileFetchresponseList.get(0).getPhoneNumber());
                                                }
                                            }
                                            if (!userprofileFetchresponseList.get(0).getContactNo().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getContactNo().contains("+91")) {
                                                    txtCardMob3.setText(userprofileFetchresponseList.get(0).getContactNo());
                                                } else {
                                                    txtCardMob3.setText("(+91) " + userprofileFetchresponseList.get(0).getContactNo());
                                                }
                                            }
                                            txtCardWeb3.setText(userprofileFetchresponseList.get(0).getWebsite());
                                            // All four length tests set the same 9 sp size, so any
                                            // email of 25 or more characters is shrunk: a
                                            // 30-character address gets 9 sp, a 20-character one
                                            // keeps the layout size.
                                            if (userprofileFetchresponseList.get(0).getEmailId().length() >= 45) {
                                                txtCardEmail3.setTextSize(9);
                                                txtCardEmail3.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else if (userprofileFetchresponseList.get(0).getEmailId().length() >= 40) {
                                                txtCardEmail3.setTextSize(9);
                                                txtCardEmail3.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else if (userprofileFetchresponseList.get(0).getEmailId().length() >= 35) {
                                                txtCardEmail3.setTextSize(9);
                                                txtCardEmail3.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else if (userprofileFetchresponseList.get(0).getEmailId().length() >= 25) {
                                                txtCardEmail3.setTextSize(9);
                                                txtCardEmail3.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else {
                                                txtCardEmail3.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            }

                                        }
                                    }, 200);
                                    break;
                                // Template "3" shows no company or web line, and only its phone
                                // check trims, so a phone of only spaces is skipped here but
                                // prefixed on the other cards.
                                case "3":
                                    setConstrain(R.id.includeCard2);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cardconstrain1.setVisibility(View.GONE);
                                            cardconstrain2.setVisibility(View.VISIBLE);
                                            cardconstrain3.setVisibility(View.GONE);
                                            cardconstrain4.setVisibility(View.GONE);
                                            txtCardName2.setText(capitalize(userprofileFetchresponseList.get(0).getName()));
                                            txtCardDesignation2.setText(userprofileFetchresponseList.get(0).getDesignation().toUpperCase());
                                            txtCardAddress2.setText(userprofileFetchresponseList.get(0).getAddress().toUpperCase());
                                            if (!userprofileFetchresponseList.get(0).getPhoneNumber().trim().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getPhoneNumber().contains("+91")) {
                                                    txtCardTell2.setText(userprofileFetchresponseList.get(0).getPhoneNumber());
                                                } else {
                                                    txtCardTell2.setText("(+91) " + userprofileFetchresponseList.get(0).getPhoneNumber());
                                                }
                                            }
                                            if (!userprofileFetchresponseList.get(0).getContactNo().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getContactNo().contains("+91")) {
                                                    txtCardMob2.setText(userprofileFetchresponseList.get(0).getContactNo());
                                                } else {
                                                    txtCardMob2.setText("(+91) " + userprofileFetchresponseList.get(0).getContactNo());
                                                }
                                            }
                                            txtCardEmail2.setText(userprofileFetchresponseList.get(0).getEmailId());


                                        }
                                    }, 200);
                                    break;
                                case "2":
                                    setConstrain(R.id.includeCard1);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cardconstrain1.setVisibility(View.VISIBLE);
                                            cardconstrain2.setVisibility(View.GONE);
                                            cardconstrain3.setVisibility(View.GONE);
                                            cardconstrain4.setVisibility(View.GONE);
                                            txtCardName1.setText(capitalize(userprofileFetchresponseList.get(0).getName()));
                                            txtCardDesignation1.setText(userprofileFetchresponseList.get(0).getDesignation().toUpperCase());
                                            txtCardAddress1.setText(userprofileFetchresponseList.get(0).getAddress().toUpperCase());
                                            if (!userprofileFetchresponseList.get(0).getPhoneNumber().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getPhoneNumber().contains("+91")) {
                                                    txtCardTell1.setText(userprofileFetchresponseList.get(0).getPhoneNumber());
                                                } else {
                                                    txtCardTell1.setText("(+91) " + userprofileFetchresponseList.get(0).getPhoneNumber());
                                                }
                                            }
                                            if (!userprofileFetchresponseList.get(0).getContactNo().equalsIgnoreCase("")) {

                                                if (userprofileFetchresponseList.get(0).getContactNo().contains("+91")) {
                                                    txtCardMob1.setText(userprofileFetchresponseList.get(0).getContactNo());
                                                } else {
                                                    txtCardMob1.setText("(+91) " + userprofileFetchresponseList.get(0).getContactNo());
                                                }
                                            }
                                            txtCardWeb1.setText(userprofileFetchresponseList.get(0).getWebsite());
                                            // Card 1 uses the same 25-character threshold; both
                                            // branches set 9 sp, so 35 or more also lands on 9 sp.
                                            if (userprofileFetchresponseList.get(0).getEmailId().length() >= 35) {
                                                txtCardEmail1.setTextSize(9);
                                                txtCardEmail1.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else if (userprofileFetchresponseList.get(0).getEmailId().length() >= 25) {
                                                txtCardEmail1.setTextSize(9);
                                                txtCardEmail1.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else {
                                                txtCardEmail1.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            }

                                        }
                                    }, 200);
                                    break;
                                // Card 4 is the only card with a fax line, formatted with the same
                                // "+91" rule as phone and mobile.
                                case "1":
                                    setConstrain(R.id.includeCard4);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cardconstrain1.setVisibility(View.GONE);
                                            cardconstrain2.setVisibility(View.GONE);
                                            cardconstrain3.setVisibility(View.GONE);
                                            cardconstrain4.setVisibility(View.VISIBLE);
                                            txtCardName4.setText(capitalize(userprofileFetchresponseList.get(0).getName()));
                                            txtCardDesignation4.setText(userprofileFetchresponseList.get(0).getDesignation().toUpperCase());
                                            txtCardAddress4.setText(userprofileFetchresponseList.get(0).getAddress().toUpperCase());
                                            if (!userprofileFetchresponseList.get(0).getPhoneNumber().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getPhoneNumber().contains("+91")) {
                                                    txtCardTell4.setText(userprofileFetchresponseList.get(0).getPhoneNumber());
                                                } else {
                                                    txtCardTell4.setText("(+91) " + userprofileFetchresponseList.get(0).getPhoneNumber());
                                                }
                                            }
                                            if (!userprofileFetchresponseList.get(0).getContactNo().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getContactNo().contains("+91")) {
                                                    txtCardMob4.setText(userprofileFetchresponseList.get(0).getContactNo());
                                                } else {
                                                    txtCardMob4.setText("(+91) " + userprofileFetchresponseList.get(0).getContactNo());
                                                }
                                            }
                                            if (!userprofileFetchresponseList.get(0).getFaxNo().equalsIgnoreCase("")) {
                                                if (userprofileFetchresponseList.get(0).getFaxNo().contains("+91")) {
                                                    txtCardFax4.setText(userprofileFetchresponseList.get(0).getFaxNo());
                                                } else {
                                                    txtCardFax4.setText("(+91) " + userprofileFetchresponseList.get(0).getFaxNo());
                                                }
                                            }
                                            if (userprofileFetchresponseList.get(0).getEmailId().length() >= 35) {
                                                txtCardEmail4.setTextSize(9);
                                                txtCardEmail4.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else if (userprofileFetchresponseList.get(0).getEmailId().length() >= 25) {
                                                txtCardEmail4.setTextSize(9);
                                                txtCardEmail4.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            } else {
                                                txtCardEmail4.setText(userprofileFetchresponseList.get(0).getEmailId());
                                            }

                                        }
                                    }, 200);
                                    break;
                                // Unknown template ids fall through with no card change and no
                                // delayed work.
                                default:

                                    break;
                            }
                            // The form is filled for every template, including unknown ones. Name
                            // and department are capitalized, designation and address uppercased,
                            // and email and web kept as returned.
                            editName.setText(capitalize(userprofileFetchresponseList.get(0).getName()));
                            editDesignation.setText(userprofileFetchresponseList.get(0).getDesignation().toUpperCase());
                            editDepartment.setText(capitalize(userprofileFetchresponseList.get(0).getDepartment()));
                            editEmail.setText(userprofileFetchresponseList.get(0).getEmailId());
                            editWeb.setText(userprofileFetchresponseList.get(0).getWebsite());
                            editAddress.setText(userprofileFetchresponseList.get(0).getAddress().toUpperCase());
                            // Same "(+91) " rule as on the cards, so saving can strip it again; an
                            // empty number leaves the field as it was.
                            if (!userprofileFetchresponseList.get(0).getPhoneNumber().equalsIgnoreCase("")) {
                                if (userprofileFetchresponseList.get(0).getPhoneNumber().contains("+91")) {
                                    editPhoneNumber.setText(userprofileFetchresponseList.get(0).getPhoneNumber());
                                } else {
                                    editPhoneNumber.setText("(+91) " + userprofileFetchresponseList.get(0).getPhoneNumber());
                                }

                            }
                            if (!userprofileFetchresponseList.get(0).getContactNo().equalsIgnoreCase("")) {
                                if (userprofileFetchresponseList.get(0).getContactNo().contains("+91")) {
                                    editMobileNumber.setText(userprofileFetchresponseList.get(0).getContactNo());
                                } else {
                                    editMobileNumber.setText("(+91) " + userprofileFetchresponseList.get(0).getContactNo());
                                }
                            }
                            // Fax goes into the form exactly as returned, without the prefix that
                            // card 4 adds.
                            editFax.setText(userprofileFetchresponseList.get(0).getFaxNo());
                        }
                    } else {
                        Toast.makeText(UserProfileActivity.this, "Security Issue", Toast.LENGTH_SHORT).show();
                    }
                    // Reached after a handled reply, a non-empty or empty list, and a timestamp
                    // mismatch; only the token-mismatch path returns before it.
                    progressBarPRO.setVisibility(View.GONE);
                }

                @Override
                public void onError(String error) {
                    progressBarPRO.setVisibility(View.GONE);

                }

                @Override
                public void onAutoLogout() {

                }
            });

        } catch (JSONException e) {
            progressBarPRO.setVisibility(View.GONE);
        }

    }
    /**
     * Builds the QR bitmap for the logged-in user once per screen creation; it always encodes the
     * logged-in user, even in deep-link mode, where sharing is hidden.
     */
    private void qrgenerator() {
        try {
            // The QR text is a share page address with, after "Id=", the URL-encoded ciphertext of
            // "M" plus the logged-in user id. onCreate reverses this: it splits on "Id=",
            // URL-decodes, decrypts and drops the "M". A WriterException leaves qrBitmap null.
            qrBitmap = presenter.TextToImageEncode("https://share.example:4443/ShareCard.html?Id=" + URLEncoder.encode(Encryption.encryptString("M"+ConstantsClass.loginUserid)));
        } catch (WriterException e) {
        }

    }
    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, since createBitmap rejects a width or height of 0.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background drawable, or plain white when there is none, is drawn first so the
        // capture has an opaque base before the view draws itself.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    /**
     * Title-cases each run of ASCII letters and leaves other characters in place, so "jOHN
     * o'neil-smith" becomes "John O'Neil-Smith". str must not be null, since it is passed straight
     * to the matcher.
     */
    public String capitalize(String str) {
        StringBuffer s = new StringBuffer();
        // CASE_INSENSITIVE lets [a-z] also match A-Z. Without UNICODE_CASE only ASCII letters form
        // runs, so an accented letter splits a word.
        Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(str);
        while (m.find()) {
            // Group 1 is the first letter of a run and group 2 the rest. The replacement holds
            // only letters, so appendReplacement's special handling of $ and backslash never
            // applies.
            m.appendReplacement(s, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        // appendTail adds whatever follows the last run, such as trailing digits or punctuation.
        return m.appendTail(s).toString();
    }
    /**
     * Rewrites the main layout's constraints so the background view's top edge sits on the bottom
     * edge of the view with constrainId.
     */
    public void setConstrain(int constrainId) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(user_main_constrain);
        // Cloning the current set first keeps every other constraint in place; only this one TOP
        // link is replaced before applyTo.
        constraintSet.connect(R.id.view_userprofile_bg, ConstraintSet.TOP, constrainId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(user_main_constrain);
    }
}
