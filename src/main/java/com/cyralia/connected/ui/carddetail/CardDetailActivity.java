/*
 * Shows one business card and captures new ones. A card passed in the intent is shown mostly
 * locked. A scanned QR text or a deep link fetches a card from the server. With none of these, the
 * picture left in SourceManager is cropped, saved as a PNG and read by on-device text recognition,
 * and ParseData sorts the lines into form fields. The add-back button stores the form in
 * ConstantsClass.addBackUserCard and runs the camera and then the cropper; the cropped image
 * restarts this activity, whose crop() sees ConstantsClass.addBack and shows the front and back
 * images with the stored form. shareData encrypts the fields as JSON, uploads them with the
 * compressed images, then reloads every card into the local database.
 */
package com.cyralia.connected.ui.carddetail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.AppNameDatabase;
import com.cyralia.connected.data.local.db.CompanyName;
import com.cyralia.connected.data.local.db.CustomerName;
import com.cyralia.connected.data.local.db.Designation;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.Message;
import com.cyralia.connected.data.wrapper.UserData;
import com.cyralia.connected.data.wrapper.UserMsg;
import com.cyralia.connected.reader.processor.PaperProcessor;
import com.cyralia.connected.reader.utils.Corners;
import com.cyralia.connected.reader.utils.SourceManager;
import com.cyralia.connected.ui.cardimg.CardImageActivity;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.editcard.EditCardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

/**
 * Form state lives in the instance fields and in ConstantsClass statics. The statics carry the
 * front side's data and image paths into the next instance, which is started after a back-side
 * capture.
 */
public class CardDetailActivity extends AppCompatActivity implements CardDetailContract.CardDetailView {

    /**
     * Request code for the camera intent; onActivityResult matches it before handing the photo to
     * the cropper.
     */
    private static final int TAKE_PICTURE = 1;
    AlertDialog.Builder builder;
    CardDetailPresenter presenter;
    boolean isDeepLink;
    String uridata;
    CardDetailAdapter cardDetailAdapter;
    /**
     * Starts empty. readText replaces it with the newline-joined recognised blocks before they are
     * parsed.
     */
    private String detectedText = "";
    /**
     * Read from SourceManager when the instance is built, before onCreate runs. crop() uses
     * picture and corners only when SourceManager holds no bitmap.
     */
    private Mat picture = SourceManager.Companion.getPic();
    private Corners corners = SourceManager.Companion.getCorners();
    private boolean saveData = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bundle;
    private Uri imageUri;
    private File photoFile;
    /**
     * Company, address and number each have two views that are filled with the same value. When
     * saving, the second view of a pair is read only when the first is empty.
     */
    private EditText txtName, txtAddress, txtCompany, txtDesignation, txtEmail, txtNumber, txtWeb, txtcall2, txtAddNote, txtAddress2, txtCompany2, txtCity;
    TextView addBack;
    AutoCompleteTextView txtCountry;
    private ImageView cropPreview, imgShareCard;
    ImageView imgMsg, imgedit, imgAddNote, imgGrp;
    private Button btnShareCard;
    /**
     * Sent to the server as the Alumni value, either "YES" or "NO". It is kept in step with
     * switchAlumni by the listener set in clickToViews.
     */
    private String isAlumini = "NO";
    LinearLayout linearLayout, linear2;
    /**
     * Name of the PNG that crop() saved under sdcardPath, or empty when crop() did not run in this
     * instance. shareData uploads a front image only when this is non-empty.
     */
    String filename = "";
    String backfilename = "";
    TextView txtToolBack;
    ProgressBar cardDetailProg;
    /**
     * QR text from the "scandata" extra. When it is non-null, onCreate skips the crop and
     * text-recognition path.
     */
    String scanData;
    Switch switchAlumni;
    Spinner grpSpinner;
    /**
     * Holds the selected group's id as text, not a spinner position. It is set on selection, and
     * shareData replaces null with "0".
     */
    String grpNamePosition;
    /**
     * Card passed under "userData". Non-null means an existing card is viewed, and a save updates
     * it instead of creating one.
     */
    UserCardData userCardData = null;
    RecyclerView carddeatilRecy;
    /**
     * Passed on to CardImageActivity when the card image is tapped.
     */
    int cardposition;
    /**
     * Server-relative image path of a card fetched by QR or deep link. When it is non-empty,
     * shareData sends it as Profile and uploads no local front image.
     */
    String qruserimgPath = "";
    String sdcardPath = ConstantsClass.sdcardPath;
    /**
     * groupname keeps "Select Group" at index 0, followed by the names in database order, so
     * spinner position n matches groups.get(n - 1).
     */
    List<GroupsTable> groups = new ArrayList<>();
    List<String> groupname = new ArrayList<>();
    private String currentPhotoPath;
    UserData userData;
    /**
     * Replaced by a new map in ParseData.onPreExecute before each parse.
     */
    private LinkedHashMap<String, String> details;
    private AppDatabase appDatabase;
    private AppNameDatabase appNameDatabase;
    boolean fromFavAndGrp = false;
    /**
     * Set to false once an existing card fills the form.
     */
    boolean IsbtnVisisble = true;
    boolean fromSearch = false;
    /**
     * Compressed copy of the front image made during shareData; it is the file sent as the Profile
     * part.
     */
    private File compressedImageFile;


    /**
     * Binds views, reads the intent flags, asks for contact permissions, builds the spinner and
     * listeners, then picks one path: show the passed card, fetch a deep-linked card, or process
     * the captured image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // FLAG_SECURE keeps screenshots and screen recording from capturing card details shown in
        // this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // Must run first: uiSettings, clickToViews and fromFragment all use the view fields it
        // assigns.
        initViews();

        appDatabase = AppDatabase.getInstance(getApplicationContext());
        appNameDatabase = AppNameDatabase.getInstance(getApplicationContext());
        // An instance restarted after cropping has no extras. Every flag then stays false and
        // userCardData stays null, which leads to crop() below.
        if (getIntent().getExtras() != null) {
            isDeepLink = getIntent().getBooleanExtra("deep link", false);
            uridata = getIntent().getStringExtra("deep link data");
            userCardData = getIntent().getExtras().getParcelable("userData");
            if (userCardData != null) {
                Log.i("Single user cardde", userCardData.toString());
            }
            // getInt gives 0 when the key is absent.
            cardposition = getIntent().getExtras().getInt("card position");
            fromFavAndGrp = getIntent().getExtras().getBoolean("from fav and groups");
            fromSearch = getIntent().getExtras().getBoolean("from search");
            // May start the QR fetch, which fills fields asynchronously; the spinner is not built
            // yet at this point.
            uiSettings();
        }
        try {
            // Contact read and write access is needed later by contactExists and addContact. Any
            // failure in the check is ignored.
            if (!checkPermission()) {
                requestPermission();
            }
        } catch (Exception e) {

        }
        // The spinner list must exist before fromFragment, which looks up the card's group name in
        // groupname to choose a position.
        intiSpinner();
        // Listeners are registered before fromFragment, so its setChecked call fires the alumni
        // listener and isAlumini matches the stored card.
        clickToViews();
        if (isDeepLink) {
            cardDetailProg.setVisibility(View.VISIBLE);
            Log.i("uri data ", uridata);
            // Everything after "Id=" is URL-decoded and then decrypted to get the card id. For a
            // link ending "?mob=&Id=xyz" the split gives two parts, and "xyz" is used. Without
            // "Id=" nothing is fetched.
            String[] splitData = uridata.split("Id=");
            if (splitData.length > 1) {
                String dataId = splitData[1];
                Log.i("TAG", "final id " + Encryption.decryptString(dataId));
                deeplink("", Encryption.decryptString(URLDecoder.decode(dataId)));

            }
        }
        // An existing card is shown as-is. Only when there is neither a card, a QR result nor a
        // deep link is the captured image processed and read.
        if (userCardData != null) {
            fromFragment(userCardData);
        } else if (scanData == null && !isDeepLink) {
            try {
                // Any exception from cropping, saving or starting recognition is logged, and the
                // form is left empty for manual entry.
                crop();
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // Used by shareData to log the card-creation event.
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getApplicationContext());
    }


    /**
     * Posts the timestamp and card id to the deep-link endpoint. The Response string of the reply
     * is parsed as an inner wrapper whose mData is a JSON array of Message, and the first entry
     * fills the form with locked number rows.
     */
    private void deeplink(String timeStamp, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Timestamp", ConstantsClass.timestamp);
            jsonObject.put("Cardid", id);

            Injection.repo().remoteDataSource().deepLink(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                @Override
                public void onSuccess(IciciMainRes iciciMainRes) {
                    cardDetailProg.setVisibility(View.GONE);
                        // The reply nests JSON in a string: the outer wrapper's Response field
                        // holds the inner wrapper, which itself holds the card list as a JSON
                        // string.
                        IciciSecMainRes response = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                        // An anonymous TypeToken subclass keeps the generic list type, which Gson
                        // needs to build Message objects rather than maps.
                        Type type = new TypeToken<ArrayList<Message>>() {
                        }.getType();
                        List<Message> msg = new Gson().fromJson(response.getmData(), type);
                        // Only the first returned card is used, even when the list holds more.
                        if (msg != null) {
                            Log.i("Deep Link DATA", msg.get(0).getCusName());
                            qruserimgPath = msg.get(0).getImgPath();
                            txtName.setText(msg.get(0).getCusName());
                            txtDesignation.setText(msg.get(0).getDesignation());
                            txtCompany.setText(msg.get(0).getComanyName());
                            txtCompany2.setText(msg.get(0).getComanyName());
                            txtEmail.setText(msg.get(0).getEmail());
                            txtAddress.setText(msg.get(0).getAddress());
                            txtAddress2.setText(msg.get(0).getAddress());
                            txtCountry.setText(msg.get(0).getCountry());
                            txtEmail.setText(msg.get(0).getEmail());
                            txtWeb.setText(msg.get(0).getWebsite());
                            txtCity.setText(msg.get(0).getCity());
                            // A case-insensitive match of "yes" checks the switch; any other value
                            // unchecks it.
                            if (msg.get(0).getAlumini().equalsIgnoreCase("yes")) {
                                switchAlumni.setChecked(true);
                            } else {
                                switchAlumni.setChecked(false);
                            }
                            // Image paths are relative to ConstantsClass.ImgBaseURl. Picasso shows
                            // the progress drawable until the download finishes.
                            Picasso.get().load(ConstantsClass.ImgBaseURl + qruserimgPath).placeholder(R.drawable.progress_animation).into(cropPreview);
                            // Every non-empty number except the fifth is followed by a newline.
                            // With "111", "", "222", "", "" the result is "111\n222\n", and split
                            // drops the trailing empty string, giving ["111", "222"].
                            String mobNumber = (msg.get(0).getContactNo().equals("") ? "" :( msg.get(0).getContactNo() + "\n"))
                            +(msg.get(0).getContactNo2().equals("") ? "" :( msg.get(0).getContactNo2() + "\n"))
                            +(msg.get(0).getContactNo3().equals("") ? "" :( msg.get(0).getContactNo3() + "\n"))
                            +(msg.get(0).getContactNo4().equals("") ? "" :( msg.get(0).getContactNo4() + "\n"))
                            +(msg.get(0).getContactNo5().equals("") ? "" :( msg.get(0).getContactNo5()));

                            Log.i("final number", mobNumber);
                            // Each number gets one disabled row in linearLayout and one in
                            // linear2, and the single-number views are hidden.
                            String[] multiNumberFortextView = mobNumber.split("\n");
                            if (multiNumberFortextView != null) {
                                Log.i("Multi NUmbers", multiNumberFortextView.length + "");
                                for (int i = 0; i < multiNumberFortextView.length; i++) {
                                    // Deep-linked cards show no add-contact icon, so these rows
                                    // cannot add a contact.
                                    final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_number_edittext, null, false);
                                    final EditText txtNumber2 = relativeLayout.findViewById(R.id.editNumber);
                                    txtNumber2.setEnabled(false);
                                    ImageView addcontactImag = relativeLayout.findViewById(R.id.addcontactImag);
                                    txtNumber2.setText(multiNumberFortextView[i]);
                                    addcontactImag.setVisibility(View.GONE);

                                    // Inflated against linear2 without attaching, so the layout
                                    // params come from the parent while addView below does the
                                    // attaching.
                                    View child2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.number2_edittext, linear2, false);
                                    final EditText txtPhNo2 = child2.findViewById(R.id.editText);
                                    txtPhNo2.setText(multiNumberFortextView[i]);
                                    txtNumber.setVisibility(View.GONE);
                                    txtcall2.setVisibility(View.GONE);
                                    linearLayout.addView(relativeLayout);
                                    linear2.addView(child2);
                                }
                            }
                            // Replaces the image list with the single remote path. The adapter is
                            // also notified inside setListtoAdapter.
                            setListtoAdapter(msg.get(0).getImgPath());
                            cardDetailAdapter.notifyDataSetChanged();
                        }

                }

                @Override
                public void onError(String err) {
                    // On error or forced logout the spinner is only hidden; the form stays empty.
                    cardDetailProg.setVisibility(View.GONE);
                }

                @Override
                public void onAutoLogout() {
                    cardDetailProg.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            cardDetailProg.setVisibility(View.GONE);
        }
    }

    /**
     * For a new card, hides the edit icon and starts the QR lookup if scanned text arrived. For an
     * existing card, shows edit unless the screen was opened from search, which locks the form for
     * viewing only.
     */
    private void uiSettings() {

        if (userCardData == null) {
            imgedit.setVisibility(View.GONE);
            // Read here rather than in onCreate, so scanData is set before onCreate tests it to
            // skip the crop path.
            scanData = getIntent().getStringExtra("scandata");
            if (scanData != null) {
                scanData();
                Log.i("Scan DATA", scanData);
            }
        }else {
            if (fromFavAndGrp){
                imgedit.setVisibility(View.VISIBLE);
            }else {
                imgedit.setVisibility(View.VISIBLE);
            }
            // Search results cannot be edited, saved, given a back side, noted, regrouped or
            // re-flagged. fromFragment later disables the name, company and designation fields
            // too.
            if (fromSearch){
                imgedit.setVisibility(View.GONE);
                btnShareCard.setVisibility(View.GONE);
                addBack.setVisibility(View.GONE);
                txtAddNote.setEnabled(false);
                grpSpinner.setEnabled(false);
                switchAlumni.setEnabled(false);

            }else{
                imgedit.setVisibility(View.VISIBLE);

            }
        }


    }

    /**
     * Wires the alumni switch, toolbar back, SMS, edit, note and add-back controls.
     */
    private void clickToViews() {

        // isAlumini is a string because it is sent unchanged as the Alumni value in shareData.
        switchAlumni.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    isAlumini = "YES";
                } else {

                    isAlumini = "NO";
                }

            }
        });
        txtToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the pending back-side card so a later capture is not merged with this
                // one.
                ConstantsClass.addBackUserCard = null;
                finish();
            }
        });
        imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unsaved scans have no stored number yet, so messaging needs a saved card.
                if (userCardData == null) {
                    Toast.makeText(CardDetailActivity.this, "Please Save the card details", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored phone text goes into the sms URI unchanged; with several numbers
                    // it still holds their newline separators.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", userCardData.getPhoneNo(), null)));

                }

            }
        });
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userCardData != null) {
                    // EditCardActivity gets the card and its database id under "card position",
                    // not the cardposition field.
                    startActivity(new Intent(CardDetailActivity.this, EditCardActivity.class).putExtra("userData", userCardData).putExtra("card position", userCardData.getId()));
                } else {
                    startActivity(new Intent(CardDetailActivity.this, EditCardActivity.class));
                }
            }
        });
        imgAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CardDetailActivity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });

        // Snapshots the form into ConstantsClass.addBackUserCard and sets addBack before opening
        // the camera. After cropping, the next instance's crop() sees the flag, restores these
        // values and treats its image as the back side.
        addBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsClass.addBack = true;
                String finalPhoneNumber = "";

                // Children before index 2 are skipped, and number rows are added after them. With
                // rows "111" and "222" the result is "111\n222"; with no rows the single txtNumber
                // field is used.
                if (linearLayout.getChildCount()  > 2) {
                    for (int i = 2; i < linearLayout.getChildCount(); i++) {
                        RelativeLayout additeText = (RelativeLayout) linearLayout.getChildAt(i);
                        EditText txtPhNo2 = additeText.findViewById(R.id.editNumber);
                        if (txtPhNo2 instanceof EditText) {
                            String currentPhoneNo = txtPhNo2.getText().toString();
                            finalPhoneNumber = finalPhoneNumber + (finalPhoneNumber.length() == 0 ? "" : "\n") + currentPhoneNo;
                        }
                    }
                } else {
                    finalPhoneNumber = txtNumber.getText().toString();
                }

                Log.i("Phone NUmber", finalPhoneNumber);

                String userName = txtName.getText().toString();
                // An empty first field of a pair falls back to its twin, so values typed into
                // either view are kept.
                String comanyname = txtCompany.getText().toString().equalsIgnoreCase("") ? txtCompany2.getText().toString() : txtCompany.getText().toString();
                String designation = txtDesignation.getText().toString();
                String callNumbr = finalPhoneNumber.equalsIgnoreCase("") ? txtcall2.getText().toString() : finalPhoneNumber;
                String cusAddress = txtAddress.getText().toString().equalsIgnoreCase("") ? txtAddress2.getText().toString() : txtAddress.getText().toString();
                String cusEmail = txtEmail.getText().toString();
                String cusWeb = txtWeb.getText().toString();
               String city = txtCity.getText().toString();
                String note = txtAddNote.getText().toString();
                String imgPath = filename;
                String country = txtCountry.getText().toString();
                // The back image path is empty and favourite is 0 here; imgPath is this instance's
                // saved PNG name.
                ConstantsClass.addBackUserCard = new UserCardData(userName, comanyname, designation, callNumbr, cusAddress, cusEmail, cusWeb, imgPath, grpNamePosition, "", 0, city, country, note, isAlumini);
                // For an existing card, its id and stored front image path are kept, so the later
                // save updates that card and the adapter can show its front.
                if (userCardData != null) {
                    ConstantsClass.FrontImgPath = userCardData.getImgPath();
                    ConstantsClass.addBackUserCard.setId(userCardData.getId());
                }
                // Fails silently when no camera app resolves the intent or the file cannot be
                // made.
                dispatchTakePictureIntent();
            }
        });
    }

    /**
     * Opens the camera to write a full-size photo into a new file, shared through the
     * FileProvider.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match the provider declared for this package. A content URI
                // is needed because newer Android versions reject file URIs passed to other apps.
                imageUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                        "com.cyralia.connected.provider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Copies the intent with its extras, and the output URI is set again on the copy.
                Intent intent = new Intent(takePictureIntent);
                if (imageUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                // The result returns to onActivityResult with TAKE_PICTURE, and imageUri still
                // points at the file the camera wrote.
                startActivityForResult(intent, TAKE_PICTURE);
            }
        }
    }

    /**
     * Names the file with a random UUID so captures never overwrite each other. Only a path is
     * made here; the camera app writes the file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        // The file goes under ConstantsClass.sdcardPath, the same folder crop() saves into.
        image = new File(ConstantsClass.sdcardPath, UUID.randomUUID().toString() + ".png");
        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Second and third steps of a capture: a camera result starts the cropper, and the cropper's
     * result becomes the SourceManager bitmap for a new instance of this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or cropper ends a back-side capture; the next capture is a front side.
        if (resultCode != Activity.RESULT_OK) {
            ConstantsClass.addBack = false;
            ConstantsClass.addBackUserCard = null;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE) {
            try {
                // The cropper loads the photo from imageUri. Its result comes back here with
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(imageUri)
                        .start(this);
            } catch (Exception e) {
                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                Log.e("Camera", e.toString());
            }

        }

        // Checked apart from the camera branch, because the cropper reports with its own request
        // code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Loads the cropped image fully into memory. SourceManager keeps it, and the
                    // next instance's crop() uses it instead of the OpenCV crop.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    SourceManager.Companion.setBitmap(bitmap);
                    // The new instance gets no extras, so its onCreate goes to crop().
                    // ConstantsClass.addBack is still set when this was a back-side capture.
                    startActivity(new Intent(CardDetailActivity.this, CardDetailActivity.class));
                    finish();
                } catch (IOException e) {
                    Toast.makeText(this, "fdgf", Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(this, "Completed", Toast.LENGTH_SHORT).show();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }


    }

    /**
     * Reads the EXIF orientation from the file at path and rotates by 90, 180 or 270 degrees to
     * match. Any other tag, or a file that cannot be read, returns the bitmap unchanged.
     */
    private Bitmap imageOreintationValidator(Bitmap bitmap, String path) {

        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL, which falls through with no rotation.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap rotated by angle through a Matrix, with filtering on for smoother
     * edges. It returns null when memory runs out.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        // postRotate turns about the origin; createBitmap then shifts the result back into view,
        // so 90 degrees swaps width and height.
        matrix.postRotate(angle);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError err) {
        }
        return bitmap;
    }

    /**
     * Looks up the user behind a scanned QR code and fills the form from the server's answer. "No
     * Data Available" means nothing was scanned, and text without "mob=" only shows a message.
     */
    void scanData() {
        if (!scanData.equalsIgnoreCase("No Data Available")) {
            try {
                if (scanData.contains("mob=")) {
                    Log.i("scan data", scanData);
                    // The user id is the text between "mob=" and the next "&". For
                    // "…?mob=12345678&Id=x" it is "12345678"; with no "&" the rest of the text is
                    // used.
                    String[] splitScanData = scanData.split("mob=");
                    Log.i("Scan data", "after key removed " + splitScanData[0]);
                    Log.i("Scan data", "after key removed mobile number " + splitScanData[1]);
                    Log.i("Number", "after key removed " + splitScanData[1].split("&")[0]);
                    JSONObject jsonObject = new JSONObject();
                    // The request carries the timestamp, the scanned user's number and the app token.
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Userid", splitScanData[1].split("&")[0]);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                    Injection.repo().remoteDataSource().fetchUser(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes iciciMainRes) {
                            Log.i("fetchuser res", iciciMainRes.toString());
                                Log.i("Fetch user", iciciMainRes.toString());

                                IciciSecMainRes response = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                                // A token in the reply that differs from the stored app token
                                // sends the user to login and closes every activity in the task.
                                if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    startActivity(new Intent(CardDetailActivity.this, LoginActivity.class));
                                    finishAffinity();
                                    return;
                                }
                                Log.i("data", response.getMessage());
                                Log.i("user data", response.getmData());
                                Type type = new TypeToken<ArrayList<UserMsg>>() {
                                }.getType();
                                List<UserMsg> msg = new Gson().fromJson(response.getmData(), type);

                                // Each returned user overwrites the same fields, so when several
                                // come back the last one is shown.
                                for (int i = 0; i < msg.size(); i++) {
                                    // A null website becomes "" so the field shows blank rather
                                    // than a missing value.
                                    if (msg.get(i).getWebsite() == null) {
                                        msg.get(i).setWebsite("");
                                    }
                                    qruserimgPath = msg.get(i).getCardimage();
                                    txtName.setText(msg.get(i).getName());
                                    txtDesignation.setText(msg.get(i).getDesignation());
                                    txtCompany.setText(msg.get(i).getOrganization());
                                    txtCompany2.setText(msg.get(i).getOrganization());
                                    txtEmail.setText(msg.get(i).getEmailId());
                                    txtNumber.setText(msg.get(i).getContactNo());
                                    txtcall2.setText(msg.get(i).getContactNo());
                                    txtAddress.setText(msg.get(i).getAddress());
                                    txtAddress2.setText(msg.get(i).getAddress());
                                    txtCountry.setText(msg.get(i).getCountry());
                                    txtEmail.setText(msg.get(i).getEmailId());
                                    txtWeb.setText(msg.get(i).getWebsite());
                                    // An empty image path shows the bundled default card.
                                    // Otherwise the server image loads and becomes the adapter's
                                    // only item.
                                    if (qruserimgPath.equalsIgnoreCase("")) {
                                        cropPreview.setImageResource(R.drawable.defaultcard);
                                    }
                                    else {
                                        Picasso.get().load(ConstantsClass.ImgBaseURl+qruserimgPath).placeholder(R.drawable.progress_animation).into(cropPreview);
                                        setListtoAdapter(qruserimgPath);
                                    }
                                }
                        }

                        @Override
                        public void onError(String err) {
                            Toast.makeText(CardDetailActivity.this, "" + err, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });
                } else {
                    // The scanned text is not a card link, so the user fills the form by hand.
                    Toast.makeText(CardDetailActivity.this, "QR not valid Please fill below details", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Binds every view field, attaches the country suggestions, creates the presenter and dialog
     * builder, and sets up the horizontal card-image list.
     */
    private void initViews() {
        cropPreview = findViewById(R.id.imageView5);
        imgShareCard = findViewById(R.id.imgShareCard);
        txtName = findViewById(R.id.txtName);
        txtAddress = findViewById(R.id.txtAddress);
        txtCompany = findViewById(R.id.txtCompany);
        txtCity = findViewById(R.id.txtCity);
        txtDesignation = findViewById(R.id.txtDesignation);
        txtEmail = findViewById(R.id.txtEmail);
        txtNumber = findViewById(R.id.txtNumber);
        txtWeb = findViewById(R.id.txtWeb);
        linearLayout = findViewById(R.id.linearLayout);
        linear2 = findViewById(R.id.linear2);
        txtcall2 = findViewById(R.id.txtcall2);
        imgMsg = findViewById(R.id.imgMsg);
        grpSpinner = findViewById(R.id.grpSpinner);
        txtAddNote = findViewById(R.id.txtAddNote);
        txtAddress2 = findViewById(R.id.txtAddress2);
        txtCompany2 = findViewById(R.id.txtCompany2);
        imgedit = findViewById(R.id.imgedit);
        imgAddNote = findViewById(R.id.imgAddNote);
        btnShareCard = findViewById(R.id.btnShareCard);
        imgGrp = findViewById(R.id.imgGrp);
        txtCountry = findViewById(R.id.txtCountry);
        cardDetailProg = findViewById(R.id.cardDetailProg);
        txtToolBack = findViewById(R.id.txtToolBack);
        switchAlumni = findViewById(R.id.switchAlumni);

        //Adding country names to autocomplete
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_item, ConstantsClass.countryNames);
        txtCountry.setThreshold(1);//will start working from first character
        txtCountry.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView


        // Built from the application context, not the activity.
        presenter = new CardDetailPresenter(getApplicationContext());
        builder = new AlertDialog.Builder(this);

        carddeatilRecy = findViewById(R.id.carddeatilRecy);
        // LinearSnapHelper stops each swipe on one image, so the front and back sides page like
        // cards.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(carddeatilRecy);
        cardDetailAdapter = new CardDetailAdapter();
        carddeatilRecy.setAdapter(cardDetailAdapter);
        // Horizontal and not reversed: the first path in the list (the front) appears leftmost.
        carddeatilRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        carddeatilRecy.setItemAnimator(new DefaultItemAnimator());
        addBack = findViewById(R.id.addBack);
    }

    /**
     * Fills the group spinner from the local database and maps each selection to a group id.
     */
    private void intiSpinner() {
        groups = Injection.repo().localDB().getAllGroupName();

        // With no groups the spinner has only the placeholder, and position 0 is the only choice.
        if (groups.size() == 0) {
            groupname.add("Select Group");
        } else {
            // Cleared first so calling this again cannot duplicate names.
            groupname.clear();
            for (int i = 0; i < groups.size(); i++) {
                groupname.add(groups.get(i).getGroupName());
            }
            // The placeholder is inserted after the names, which shifts every group up by one
            // position.
            groupname.add(0, "Select Group");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, groupname);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grpSpinner.setAdapter(adapter);

        grpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<GroupsTable> grouptypes = new ArrayList<>();
                Log.i("GRP POs", String.valueOf(position));
                // The list is reloaded and the placeholder added at index 0, so position n picks
                // the (n-1)th group from the database. This matches only while the table has not
                // changed since the spinner was filled.
                List<GroupsTable> allGroups = Injection.repo().localDB().getAllGroupName();
                // Position 0 maps to the placeholder GroupsTable, so its id becomes
                // grpNamePosition.
                allGroups.add(0, new GroupsTable("Select Group"));
                if (allGroups.size() > 0) {
                    GroupsTable groupsTable = allGroups.get(position);

                    grpNamePosition = String.valueOf(groupsTable.getId());


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Takes the cropper's bitmap if SourceManager has one, or else crops the scanner picture to
     * its four corners. It then saves the image as a PNG and runs text recognition. With
     * ConstantsClass.addBack set, the image is the back side: both sides are shown and the front's
     * form values are restored.
     */
    private void crop() {
        Bitmap bitmap;
        if (SourceManager.Companion.getBitmap() == null) {
            PaperProcessor paperProcessor = new PaperProcessor();
            Mat cropped = paperProcessor.cropPicture(picture, getCorners(corners));

            // The Mat must be turned into an ARGB_8888 bitmap of equal size before saving and
            // recognition; matToBitmap copies the pixels.
            Bitmap bMap = Bitmap.createBitmap(cropped.width(), cropped.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(cropped, bMap);
            bitmap = bMap;
        } else {
            bitmap = SourceManager.Companion.getBitmap();
        }
        // A new UUID name for each run keeps earlier images intact. The same full path is what the
        // adapter shows.
        filename = UUID.randomUUID().toString() + ".png";
        saveBitmap(bitmap, filename, this.sdcardPath);
        setListtoAdapter(this.sdcardPath + filename);

        // Built from the in-memory bitmap, so recognition does not wait on the PNG file.
        FirebaseVisionImage firebaseVisionImage = FirebaseVisionImage.fromBitmap(bitmap);

        // On the back side, BackImgPath is set and the adapter shows FrontImgPath then
        // BackImgPath. The flag is cleared below, so the next capture counts as a front again.
        if (ConstantsClass.addBack) {
            ConstantsClass.BackImgPath = this.sdcardPath + filename;
            List<String> imgPathlist = new ArrayList<>();

            imgPathlist.add(ConstantsClass.FrontImgPath);
            imgPathlist.add(ConstantsClass.BackImgPath);
            cardDetailAdapter.setImgpathList(imgPathlist);
            cardDetailAdapter.notifyDataSetChanged();

            // With no stored front data, the back image is saved and shown but no text is read
            // from it.
            if (ConstantsClass.addBackUserCard != null) {
                setText(R.id.txtName, ConstantsClass.addBackUserCard.getCusName());
                setText(R.id.textView9, getInitials(ConstantsClass.addBackUserCard.getCusName()));
                setText(R.id.txtCompany, ConstantsClass.addBackUserCard.getComanyName());
                setText(R.id.txtCompany2, ConstantsClass.addBackUserCard.getComanyName());
                setText(R.id.txtDesignation, ConstantsClass.addBackUserCard.getDesignation());
                setText(R.id.txtAddress2, ConstantsClass.addBackUserCard.getAddress());
                setText(R.id.txtAddress, ConstantsClass.addBackUserCard.getAddress());
                setText(R.id.txtCountry, ConstantsClass.addBackUserCard.getCountry());

                String[] multiNumberFortextView = null;
                if (ConstantsClass.addBackUserCard.getPhoneNo() != null) {
                    multiNumberFortextView = ConstantsClass.addBackUserCard.getPhoneNo().split("\n");
                }
                setText(R.id.txtcall2, ConstantsClass.addBackUserCard.getPhoneNo());
                setText(R.id.txtEmail, ConstantsClass.addBackUserCard.getEmail());
                setText(R.id.txtWeb, ConstantsClass.addBackUserCard.getWebsite());
                setText(R.id.txtAddNote, ConstantsClass.addBackUserCard.getAddNote());
                setText(R.id.txtCity, ConstantsClass.addBackUserCard.getCity());
                // The stored "YES" or "NO" checks the switch, and its listener copies the value
                // back into isAlumini.
                switchAlumni.setChecked(ConstantsClass.addBackUserCard.getAlumini().equalsIgnoreCase("yes"));
                if (ConstantsClass.addBackUserCard.getGrpNamePosition() != null) {
                    // getGroupByID gives a group name, and indexOf returns -1 when that name is
                    // not in the list. Math.max turns -1 into 0, the placeholder.
                    grpSpinner.setSelection(Math.max(0, groupname.indexOf(Injection.repo().localDB().getGroupByID(ConstantsClass.addBackUserCard.getGrpNamePosition()))));
                }

                // Rows are disabled but keep their add-contact icon; the form's number is their
                // combined text.
                if (multiNumberFortextView != null) {
                    for (int i = 0; i < multiNumberFortextView.length; i++) {
                        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_number_edittext, null, false);
                        final EditText txtNumber2 = relativeLayout.findViewById(R.id.editNumber);
                        txtNumber2.setEnabled(false);
                        ImageView addcontactImag = relativeLayout.findViewById(R.id.addcontactImag);
                        txtNumber2.setText(multiNumberFortextView[i]);

                        View child2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.number2_edittext, linear2, false);
                        final EditText txtPhNo2 = child2.findViewById(R.id.editText);
                        txtPhNo2.setText(multiNumberFortextView[i]);
                        txtNumber.setVisibility(View.GONE);
                        txtcall2.setVisibility(View.GONE);
                        linearLayout.addView(relativeLayout);
                        linear2.addView(child2);
                    }
                }

                // Recognition runs after the form is restored. onPostExecute sees addBackUserCard
                // and fills only fields that are still empty.
                readText(firebaseVisionImage);
            }
            ConstantsClass.addBack = false;
        } else {
            // The front path is what shareData later uploads as the Profile image.
            ConstantsClass.FrontImgPath = this.sdcardPath + filename;
            readText(firebaseVisionImage);
        }
    }

    /**
     * The corner points of the detected card, in the form PaperProcessor.cropPicture takes.
     */
    private List<Point> getCorners(Corners corners) {
        return corners.getCorners();
    }

    /**
     * Writes the bitmap as a PNG named fName inside path. Failures are logged, not thrown, so
     * callers go on even when nothing was written.
     */
    private void saveBitmap(Bitmap croppedPicture, String fName, String path) {

        try {
            File file = new File(path, fName);
            Timber.i("Saving File : %s", file);
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            croppedPicture.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            Timber.i(e);
        }
    }


    /**
     * Checks that the Mobile Vision text recogniser's native files are ready. If not, it shows why
     * in a toast and returns false, so readText skips recognition.
     */
    private boolean checkModelDependencies() {
        // isOperational stays false until the device has downloaded the recogniser's dependencies.
        boolean result = new TextRecognizer.Builder(this).build().isOperational();
        if (!result) {
            StringBuilder sb = new StringBuilder();
            sb.append("Detector dependencies are not yet available for download.\n" + "Problems detected:");
            IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // registerReceiver with a null receiver only returns the current sticky broadcast; a
            // non-null result means the device reports low storage.
            Intent storageInfo = registerReceiver(null, filter);
            if (storageInfo != null) {
                sb.append("\nLow Storage");
            }
            Toast.makeText(this, sb, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs on-device text recognition. The recognised blocks become one newline-separated text,
     * which ParseData turns into form fields.
     */
    private void readText(FirebaseVisionImage firebaseVisionImage) {
        FirebaseVisionTextRecognizer detector = FirebaseVision.getInstance()
                .getOnDeviceTextRecognizer();

        // When the check fails, nothing is recognised and the form stays empty.
        if (checkModelDependencies()) {
            detector.processImage(firebaseVisionImage)
                    .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                        @Override
                        public void onSuccess(FirebaseVisionText result) {
                            String resultText = "";
                            // Blocks are taken in the order the recogniser returns them; ParseData
                            // then sees each block's text as separate lines.
                            for (FirebaseVisionText.TextBlock block : result.getTextBlocks()) {
                                String blockText = block.getText();

                                resultText = resultText + blockText + "\n";
                                CardDetailActivity.this.detectedText = detectedText + blockText + "\n";
                            }
                            System.out.print(resultText);
                            // Overwrites the value built in the loop, so detectedText equals
                            // resultText. Blocks "A" and "B" give "A\nB\n".
                            detectedText = resultText;
                            Log.i("Detected Text", detectedText);
                            // ParseData queries the name tables in doInBackground, off the main
                            // thread, then writes the views in onPostExecute on the main thread.
                            new ParseData(detectedText).execute();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Other failures show nothing.
                            if (e instanceof FirebaseMLException) {
                                Toast.makeText(CardDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * A new card asks whether to save or discard. Discard drops pending back-side data, and Save
     * fires the save button's click. An existing card just closes.
     */
    @Override
    public void onBackPressed() {
        if (userCardData == null) {
            builder.setMessage("Save your Card or Discard it?")
                    .setCancelable(false)
                    .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            ConstantsClass.addBackUserCard = null;
                            CardDetailActivity.this.finish();
                        }
                    })
                    .setNegativeButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            // Runs the save button's click handling as if the user had tapped it.
                            btnShareCard.performClick();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.setTitle("Confirmation?");
            alert.show();
        } else {
            finish();
        }
    }

    /**
     * Builds the card from the form, encrypts its JSON and uploads it with any front and back
     * images. On success it reloads every card into the local table, then goes to the card list.
     */
    public void shareData(View view) {
        // Logs the card-creation event to analytics before any check, so an attempt with no name
        // is counted too.
        bundle = new Bundle();
        bundle.putString("Selected_option", "Password");
        mFirebaseAnalytics.logEvent("User_Card_creation_Initiated", bundle);

        String finalPhoneNumber = "";
        // Gathers numbers the same way as the add-back handler: rows after the first two children,
        // joined with newlines.
        if (linearLayout.getChildCount() > 2) {
            for (int i = 2; i < linearLayout.getChildCount(); i++) {
                RelativeLayout additeText = (RelativeLayout) linearLayout.getChildAt(i);
                EditText txtPhNo2 = additeText.findViewById(R.id.editNumber);
                if (txtPhNo2 instanceof EditText) {
                    String currentPhoneNo = txtPhNo2.getText().toString();
                    finalPhoneNumber = finalPhoneNumber + (finalPhoneNumber.length() == 0 ? "" : "\n") + currentPhoneNo;
                }
            }
        } else {
            finalPhoneNumber = txtNumber.getText().toString();
        }

        Log.i("Phone NUmber", finalPhoneNumber);

        // The second view of each pair is the fallback when the first is empty.
        String userName = txtName.getText().toString();
        String comanyname = txtCompany.getText().toString().equalsIgnoreCase("") ? txtCompany2.getText().toString() : txtCompany.getText().toString();
        String designation = txtDesignation.getText().toString();
        String callNumbr = finalPhoneNumber.equalsIgnoreCase("") ? txtcall2.getText().toString() : finalPhoneNumber;
        String cusAddress = txtAddress.getText().toString().equalsIgnoreCase("") ? txtAddress2.getText().toString() : txtAddress.getText().toString();
        String cusEmail = txtEmail.getText().toString();
        String cusWeb = txtWeb.getText().toString();
        String CusNote = txtAddNote.getText().toString();
        String city = txtCity.getText().toString();
        String imgPath = filename;
        String country = txtCountry.getText().toString();
        // This local shadows the field; the code below uses this.userCardData for the card the
        // screen was opened with.
        UserCardData userCardData = new UserCardData(userName, comanyname, designation, callNumbr, cusAddress, cusEmail, cusWeb, imgPath, grpNamePosition, "", 0, city, country, CusNote, isAlumini);

        // Name is the only required field. Without it nothing is sent and no spinner is shown.
        if (userName.equalsIgnoreCase("")) {
            Toast.makeText(CardDetailActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            // "0" means no group; Integer.parseInt below needs a numeric string.
            if (grpNamePosition == null) {
                grpNamePosition = "0";
            }
            try {


                // The server takes at most five numbers, and extra lines are dropped. "111\n222"
                // becomes ["111", "222", "", "", ""].
                String[] finalNumber = {"", "", "", "", ""};
                String[] splitPhonNumber = userCardData.getPhoneNo().split("\n");
                for (int i = 0; i < splitPhonNumber.length && i < finalNumber.length; i++) {
                    finalNumber[i] = splitPhonNumber[i];
                }

                jsonObject.put("Timestamp", ConstantsClass.timestamp);

                // The id is the opened card's id when updating. Failing that, it is the id carried
                // from the front capture, whose pending data is then cleared. Otherwise it is the
                // new object's default id.
                if (this.userCardData != null) {
                    jsonObject.put("Id", this.userCardData.getId());
                } else if (ConstantsClass.addBackUserCard != null) {
                    jsonObject.put("Id", ConstantsClass.addBackUserCard.getId());
                    ConstantsClass.addBackUserCard = null;
                } else {
                    jsonObject.put("Id", userCardData.getId());
                }

                jsonObject.put("Name", userCardData.getCusName());
                jsonObject.put("Country", userCardData.getCountry());
                jsonObject.put("Organization", userCardData.getComanyName());
                jsonObject.put("ContactNo", finalNumber[0]);
                jsonObject.put("ContactNo2", finalNumber[1]);
                jsonObject.put("ContactNo3", finalNumber[2]);
                jsonObject.put("ContactNo4", finalNumber[3]);
                jsonObject.put("ContactNo5", finalNumber[4]);
                jsonObject.put("Address", userCardData.getAddress());
                // Group ids are sent as integers, so a non-numeric value would throw into the
                // JSONException handler.
                jsonObject.put("Groupid", Integer.parseInt(grpNamePosition));
                // Empty for captured cards; for QR or deep-link cards it is the server path, so
                // the server can reuse that image.
                jsonObject.put("Profile", qruserimgPath);
                jsonObject.put("Designation", userCardData.getDesignation());
                jsonObject.put("Userid", ConstantsClass.loginUserid);
                jsonObject.put("EmailId", userCardData.getEmail());
                jsonObject.put("Website", userCardData.getWebsite());
                jsonObject.put("Backimg", "");
                jsonObject.put("Createdby", ConstantsClass.createdby);
                jsonObject.put("Createdby_Name", ConstantsClass.Createdby_Name);
                jsonObject.put("AddNote", userCardData.getAddNote());
                jsonObject.put("City", userCardData.getCity());
                jsonObject.put("Alumni", userCardData.getAlumini());
                // logged before the app token is added
                Log.i("add card JSON", jsonObject.toString());
                // The token is added after logging, so it never appears in the log line.
                jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
            } catch (JSONException e) {

            }

            MultipartBody.Part body = null;

            // The whole JSON is encrypted and sent as one text/plain part.
            RequestBody reqBody = RequestBody.create(MediaType.parse("text/plain"), Encryption.encryptString(jsonObject.toString()));
            // For a captured card, the saved front image is compressed and sent as the "Profile"
            // part. A missing file or I/O failure sends no image part.
            if (qruserimgPath.equalsIgnoreCase("")) {
                if (!filename.equalsIgnoreCase("")) {
                    File file = new File(ConstantsClass.FrontImgPath);
                    try {
                        if (file.exists()) {
                            // Compressor writes a smaller copy, and that copy is uploaded, not the
                            // full PNG.
                            compressedImageFile = new Compressor(CardDetailActivity.this).compressToFile(file);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
                            body = MultipartBody.Part.createFormData("Profile", compressedImageFile.getName(), requestBody);
                        } else {
                            body = null;
                        }
                    } catch (IOException e) {
                        body = null;
                    }
                }
            } else {
                // A card fetched from the server keeps its server image path, and the image part
                // here is an empty form field.
                userCardData.setImgPath(qruserimgPath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
                body = MultipartBody.Part.createFormData("", "");
            }

            MultipartBody.Part body2 = null;

            // A back image is attached whenever BackImgPath is set, including one left from an
            // earlier capture that was never cleared.
            if (!ConstantsClass.BackImgPath.equalsIgnoreCase("")) {
                File file = new File(ConstantsClass.BackImgPath);
                try {
                    if (file.exists()) {
                        File compressedBackFile = new Compressor(CardDetailActivity.this).compressToFile(file);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), compressedBackFile);
                        body2 = MultipartBody.Part.createFormData("Backimg", compressedBackFile.getName(), requestBody);
                    } else {
                        body2 = null;
                    }
                } catch (Exception e) {
                    body2 = null;
                }
            }

            MultipartBody.Part usercardImage;

            // Updating an existing card sends no front image part, so its stored front image is
            // kept.
            if (this.userCardData != null) {
                usercardImage = null;
            } else {
                usercardImage = body;
            }

            cardDetailProg.setVisibility(View.VISIBLE);


            // The request carries the encrypted JSON, an optional front image and an optional back
            // image.
            Injection.repo().remoteDataSource().addCard(reqBody, usercardImage, body2, new DataSource.IResponseListener<String>() {


                // Filled with every card from the refetch and inserted into the database in one
                // call.
                private List<UserCardData> userCardDataList = new ArrayList<>();

                @Override
                public void onSuccess(String data) {
                    cardDetailProg.setVisibility(View.GONE);
                    // Cleared once the server answers, so the next save does not resend this back
                    // image.
                    ConstantsClass.BackImgPath = "";
                    // The reply is encrypted as a whole and decrypts to the outer JSON wrapper.
                    String getData = Encryption.decryptString(data);
                    Log.i("Dec DATA suc", getData);
                    IciciMainRes iciciMainRes = new Gson().fromJson(getData, IciciMainRes.class);
                    // The server must return the timestamp this app sent; any other value shows
                    // "Security issue" and nothing is stored.
                    if (iciciMainRes.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                        Log.i("Add card", iciciMainRes.toString());
                        IciciSecMainRes response = new Gson().fromJson(iciciMainRes.getResponse(), IciciSecMainRes.class);
                        // A token that differs from the stored one sends the user to login and
                        // closes the task without the delayed list launch.
                        if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                            startActivity(new Intent(CardDetailActivity.this, LoginActivity.class));
                            finishAffinity();
                            return;
                        }
                        Log.i("add carddata", response.getMessage());
                        Log.i("addcard data", response.getmData());
                        if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                            startActivity(new Intent(CardDetailActivity.this, LoginActivity.class));
                            finishAffinity();
                        }
                        if (response.getMessage() != null) {
                            Toast.makeText(CardDetailActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // After a successful save, all of this user's cards are fetched again, and
                        // the local card table is emptied and refilled.
                        if (response.getStatus()) {
                            JSONObject getObj = new JSONObject();
                            try {
                                getObj.put("Timestamp", ConstantsClass.timestamp);
                                getObj.put("Userid", ConstantsClass.loginUserid);
                                getObj.put("Createdby", ConstantsClass.createdby);
                                getObj.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                                Injection.repo().remoteDataSource().fetchData(getObj, new DataSource.IResponseListener<IciciMainRes>() {
                                    @Override
                                    public void onSuccess(IciciMainRes data) {
                                        // The same timestamp check guards the refetch; a mismatch
                                        // shows "Security Failure" and leaves the local table
                                        // untouched.
                                        if (data.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                            // The delete happens before the token and body are
                                            // checked, so a later failure leaves the table empty
                                            // until the next fetch.
                                            appDatabase.dataDao().deleteUserCard();
                                            Log.i("Fetch card", data.toString());
                                            IciciSecMainRes response = new Gson().fromJson(data.getResponse(), IciciSecMainRes.class);
                                            if (!data.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                                startActivity(new Intent(CardDetailActivity.this, LoginActivity.class));
                                                finishAffinity();
                                                return;
                                            }
                                            Log.i("data", response.getMessage());
                                            Log.i("card data", response.getmData());
                                            Type type = new TypeToken<ArrayList<Message>>() {
                                            }.getType();
                                            List<Message> msg = new Gson().fromJson(response.getmData(), type);
                                            if (msg != null) {
                                                Log.i("card data", msg.toString());
                                                for (int i = 0; i < msg.size(); i++) {

                                                    // Empty favourite and group values become "0", so
                                                    // Integer.parseInt below and later group lookups get
                                                    // a number.
                                                    if (msg.get(i).getFav().equalsIgnoreCase("")) {
                                                        msg.get(i).setFav("0");
                                                    }
                                                    if (msg.get(i).getGrpNamePosition().equalsIgnoreCase("")) {
                                                        msg.get(i).setGrpNamePosition("0");
                                                    }

                                                    // Non-empty numbers are joined with newlines and no
                                                    // trailing one. "111", "", "222", "", "" gives
                                                    // "111\n222".
                                                    String[] numbers = {msg.get(i).getContactNo(), msg.get(i).getContactNo2(), msg.get(i).getContactNo3(), msg.get(i).getContactNo4(), msg.get(i).getContactNo5()};
                                                    String finalPhoneNumber = "";
                                                    for (int number = 0; number < 5; number++) {
                                                        if (!numbers[number].equalsIgnoreCase("")) {
                                                            finalPhoneNumber = finalPhoneNumber + (finalPhoneNumber.length() == 0 ? "" : "\n") + numbers[number];
                                                        }
                                                    }
                                                    UserCardData userCardData = new UserCardData(msg.get(i).getCusName(), msg.get(i).getComanyName(), msg.get(i).getDesignation(), finalPhoneNumber, msg.get(i).getAddress(),
                                                            msg.get(i).getEmail(), msg.get(i).getWebsite(), msg.get(i).getImgPath(), msg.get(i).getGrpNamePosition(), msg.get(i).getBackImgPath(), Integer.parseInt(msg.get(i).getFav()),
                                                            msg.get(i).getCity(), msg.get(i).getCountry(), msg.get(i).getAddNote(), msg.get(i).getAlumini());
                                                    // The server id is kept so later edits and updates
                                                    // address the same record.
                                                    userCardData.setId(msg.get(i).getId());
                                                    userCardDataList.add(userCardData);

                                                }
                                                Log.i("USERCARD Size", "" + userCardDataList.size());
                                                appDatabase.dataDao().insertAllUsers(userCardDataList);
                                            }

                                        } else {
                                            // The timestamp in the reply did not match the one
                                            // sent.
                                            Toast.makeText(CardDetailActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onError(String err) {
                                        Toast.makeText(CardDetailActivity.this, "" + err, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAutoLogout() {

                                    }
                                });
                            } catch (JSONException e) {

                            }
                        }

                    } else {
                        // The timestamp in the reply did not match the one sent.
                        Toast.makeText(CardDetailActivity.this, "Security issue", Toast.LENGTH_SHORT).show();
                    }

                    // This activity finishes at once, and the list screen starts one second later.
                    // That happens whether or not the timestamp matched or the save succeeded
                    // (not after a token mismatch, which has opened login instead).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(CardDetailActivity.this, VcardActivity.class));
                        }
                    }, 1000);

                    CardDetailActivity.this.finish();


                }

                @Override
                public void onError(String err) {
                    // The server's error text goes only to the log; the user sees a generic
                    // message and the form stays open.
                    cardDetailProg.setVisibility(View.GONE);

                    Toast.makeText(CardDetailActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    Log.i("ERROR", err);
                }

                @Override
                public void onAutoLogout() {

                }
            });

        }

    }

    /**
     * Adds value only when something remains after trimming. "  " is skipped, and a null value
     * throws.
     */
    private void insert(LinkedHashMap<String, String> hashMap, String key, String value) {
        if (value.trim().length() > 0) {
            hashMap.put(key, value);
        }
    }

    /**
     * Finds the view on each call. EditText and AutoCompleteTextView are TextView subclasses, so
     * one helper fills them all.
     */
    private void setText(int viewId, String text) {
        TextView textView = findViewById(viewId);
        textView.setText(text);

    }

    /**
     * Takes the first letters of the first two space-separated words, upper-cased: "jane doe"
     * gives "JD". Any failure falls back to getSub, as a single word, a double space or null do.
     */
    private String getInitials(String name) {
        String initials = null;
        try {
            // A double space yields an empty second word, and charAt(0) on it throws, which sends
            // the name to getSub.
            String[] splitName = name.split(" ");
            String firstName = splitName[0];
            String lastName = splitName[1];
            initials = "" + firstName.charAt(0) + lastName.charAt(0);
            initials = initials.toUpperCase();
        } catch (Exception e) {

            // "Jane" has no second word, so getSub returns "ja"; an empty or null name gives "AZ".
            initials = getSub(name);
        }
        return initials;
    }

    /**
     * Returns the first two characters in lower case, or "AZ" when the name is null or shorter
     * than two characters.
     */
    private String getSub(String name) {
        String shortname = null;
        try {
            shortname = name.substring(0, 2).toLowerCase();
        } catch (Exception e) {
            shortname = "AZ";
        }
        return shortname;

    }

    /**
     * Fills the form from a stored card and locks the key fields. It sets up the image list, the
     * share link, tap actions on the right-side icons, and one number row per stored number with
     * an add-contact icon.
     */
    private void fromFragment(UserCardData userCardData) {
        setText(R.id.txtName, userCardData.getCusName());
        setText(R.id.textView9, getInitials(userCardData.getCusName()));
        setText(R.id.txtCompany, userCardData.getComanyName());
        setText(R.id.txtCompany2, userCardData.getComanyName());
        setText(R.id.txtDesignation, userCardData.getDesignation());
        setText(R.id.txtAddress2, userCardData.getAddress());
        setText(R.id.txtAddress, userCardData.getAddress());
        setText(R.id.txtCity, userCardData.getCity());
        setText(R.id.txtCountry, userCardData.getCountry());
        // Numbers are stored as one newline-separated string, and each piece gets its own row
        // below.
        String[] multiNumberFortextView = null;
        if (userCardData.getPhoneNo() != null) {
            multiNumberFortextView = userCardData.getPhoneNo().split("\n");
        }
        setText(R.id.txtcall2, userCardData.getPhoneNo());
        setText(R.id.txtEmail, userCardData.getEmail());
        setText(R.id.txtWeb, userCardData.getWebsite());
        setText(R.id.txtAddNote, userCardData.getAddNote());

        // Runs after clickToViews, so the switch listener also updates isAlumini.
        if (userCardData.getAlumini().equalsIgnoreCase("yes")) {
            switchAlumni.setChecked(true);
        } else {

            switchAlumni.setChecked(false);
        }


        // A card with a back image gets a new adapter holding the front and back paths, attached
        // in place of the field's adapter.
        if (!userCardData.getBackImgPath().equalsIgnoreCase("")) {
            List<String> imgPathList = new ArrayList<>();
            imgPathList.add(userCardData.getImgPath());
            imgPathList.add(userCardData.getBackImgPath());

            CardDetailAdapter cardDetailAdapter = new CardDetailAdapter();
            cardDetailAdapter.setImgpathList(imgPathList);
            carddeatilRecy.setAdapter(cardDetailAdapter);

        }
        String grpname = "";
        int groupposition = 0;
        // "0" or null means no group. The name is matched case-insensitively against groupname;
        // the last match wins, and no match leaves the placeholder at 0.
        if (userCardData.getGrpNamePosition() != null && !userCardData.getGrpNamePosition().equalsIgnoreCase("0")) {
            Log.i("grp name pos", userCardData.getGrpNamePosition());
            grpname = Injection.repo().localDB().getGroupByID(userCardData.getGrpNamePosition());
            if (grpname != null) {
                Log.i("grpname", grpname);

                for (int i = 0; i < groupname.size(); i++) {

                    if (groupname.get(i).equalsIgnoreCase(grpname)) {
                        groupposition = i;
                    }
                }
            }
        }

        // Set after the listener was added in intiSpinner, so the selection also updates
        // grpNamePosition.
        grpSpinner.setSelection(groupposition);
        // A card without an image shows the bundled default, and gets no image-tap or share
        // actions.
        if (userCardData.getImgPath().equals("")) {
            cropPreview.setImageResource(R.drawable.defaultcard);
        }
        else {
            Log.i("Image Path", ConstantsClass.ImgBaseURl + userCardData.getImgPath());
            Picasso.get().load(ConstantsClass.ImgBaseURl + userCardData.getImgPath()).placeholder(R.drawable.progress_animation).into(cropPreview);
            setListtoAdapter(userCardData.getImgPath());
            cropPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the image viewer for the opened card and closes this screen.
                    startActivity(new Intent(CardDetailActivity.this, CardImageActivity.class).putExtra("userData", CardDetailActivity.this.userCardData).putExtra("card position", cardposition));
                    CardDetailActivity.this.finish();
                }
            });

            imgShareCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The share text embeds this card's encrypted id in the link query.
                    String message = "Hello,\n\nBelow is a link for my Virtual Card created on Connected mobile app:-  \n\n" +
                            "https://connected.example:4443/ShareCard.html?mob=&Id=" + URLEncoder.encode(Encryption.encryptString(String.valueOf(CardDetailActivity.this.userCardData.getId())))
                            + "\n\nAlso, you can download the existing Connected application for managing all your business " +
                            "cards from the below link.\nhttps://connected.example:4443/Connected.html";
                    // The chooser lets the user pick any app that takes plain text.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Connected Card Details");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                }
            });
        }
        // The same button now updates; shareData sends this card's id, so the server changes the
        // existing record.
        btnShareCard.setText("UPDATE CARD");
        IsbtnVisisble = false;

        // Name, company and designation cannot change in view mode; address, numbers, email and
        // web stay editable.
        txtName.setEnabled(false);
        txtCompany.setEnabled(false);
        txtCompany2.setEnabled(false);
        txtDesignation.setEnabled(false);
        txtAddress2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right drawable. The field must have one,
                // or getBounds() throws on touch.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a touch on the right icon counts. For a 600-pixel-wide field with a
                    // 48-pixel icon, x must be 552 or more; other touches return false and reach
                    // the text field as usual.
                    if (event.getX() >= (txtAddress2.getWidth() - txtAddress2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // your action for drawable click event
                        Uri location = Uri.parse("geo:" + 37.7749 + "," + -122.4192 + "?q=" + Uri.encode(txtAddress.getText().toString()));
                        // Both address fields search for txtAddress's text. setPackage limits the
                        // intent to one maps app, so startActivity throws when that app is not
                        // installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, location);
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });

        // Same right-icon map lookup as txtAddress2, with the touch measured against this field's
        // own width and icon.
        txtAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (txtAddress.getWidth() - txtAddress.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // your action for drawable click event
                        Uri location = Uri.parse("geo:" + 37.7749 + "," + -122.4192 + "?q=" + Uri.encode(txtAddress.getText().toString()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, location);
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });

        // Each stored number gets a disabled row in linearLayout and a matching row in linear2.
        if (multiNumberFortextView != null) {
            Log.i("Multi NUmbers", multiNumberFortextView.length + "");
            for (int i = 0; i < multiNumberFortextView.length; i++) {
                final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_number_edittext, null, false);
                final EditText txtNumber2 = relativeLayout.findViewById(R.id.editNumber);
                txtNumber2.setEnabled(false);
                ImageView addcontactImag = relativeLayout.findViewById(R.id.addcontactImag);
                txtNumber2.setText(multiNumberFortextView[i]);
                // Made visible here; the contact check below decides the final state.
                addcontactImag.setVisibility(View.VISIBLE);

                View child2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.number2_edittext, linear2, false);
                final EditText txtPhNo2 = child2.findViewById(R.id.editText);
                txtPhNo2.setText(multiNumberFortextView[i]);
                boolean inContacts;
                // Checking the address book needs both contact permissions. Without them a request
                // starts, and the number is treated as not saved.
                if (checkPermission()) {
                    inContacts = contactExists(CardDetailActivity.this, multiNumberFortextView[i], getContentResolver());
                } else {
                    requestPermission();
                    inContacts = false;
                }
                Log.i("ContactTAG", "Status -> " + inContacts + "mobile no " + multiNumberFortextView[i]);

                // The add-contact icon shows only on the first row, and only if its number is not
                // already saved; every other row hides it.
                if (inContacts == true) {
                    addcontactImag.setVisibility(View.GONE);
                } else {
                    if (i == 0) {
                        addcontactImag.setVisibility(View.VISIBLE);
                    } else {
                        addcontactImag.setVisibility(View.GONE);
                    }
                }

                txtNumber.setVisibility(View.GONE);
                txtcall2.setVisibility(View.GONE);
                linearLayout.addView(relativeLayout);
                linear2.addView(child2);

                // Tapping the right icon of the linear2 row dials the number of the matching
                // linearLayout row.
                txtPhNo2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final int DRAWABLE_RIGHT = 2;

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // The field must have a right compound drawable, or getBounds() throws
                            // on a touch.
                            if (event.getX() >= (txtPhNo2.getWidth() - txtPhNo2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                                    .width())) {
                                // your action for drawable click event
                                Toast.makeText(CardDetailActivity.this, "number1 Clicked", Toast.LENGTH_SHORT).show();
                                String numberValue = txtNumber2.getText().toString();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numberValue, null));
                                startActivity(intent);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // Every number is passed, so one tap adds the whole card as one contact with all
                // its numbers.
                String[] finalAray = multiNumberFortextView;
                addcontactImag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String numberValue = txtNumber2.getText().toString();
                        addContact(userCardData, finalAray);
                    }
                });
            }


        } else {
            // A card with no stored phone text gets no rows, and the single txtNumber field dials
            // instead.
            txtNumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (txtNumber.getWidth() - txtNumber.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                                .width())) {
                            // your action for drawable click event
                            String numberValue = txtNumber.getText().toString();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numberValue, null));
                            startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }


        // Dials whatever text txtcall2 holds.
        txtcall2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (txtcall2.getWidth() - txtcall2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width())) {
                        // your action for drawable click event
                        String numberValue = txtcall2.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numberValue, null));
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });


        txtEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (txtEmail.getWidth() - txtEmail.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // your action for drawable click event
                        Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + txtEmail.getText().toString()));
                        // The mailto URI already names the recipient; the extra repeats it as one
                        // string.
                        Email.putExtra(Intent.EXTRA_EMAIL, txtEmail.getText().toString());
                        startActivity(Email);

                        return true;
                    }
                }
                return false;
            }
        });

        // Opens the website in a browser when its right icon is tapped.
        txtWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (txtWeb.getWidth() - txtWeb.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width())) {
                        // your action for drawable click event
                        String siteValue = "http://" + txtWeb.getText().toString();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(siteValue));
                        startActivity(browserIntent);
                        return true;
                    }
                }
                return false;
            }
        });


    }

    /**
     * Makes the adapter show exactly one image, replacing any earlier list, and tells it to
     * redraw.
     */
    private void setListtoAdapter(String path) {

        // A new list each time, so the adapter holds no reference to an older one.
        List<String> imgPathList = new ArrayList<>();
        imgPathList.add(path);
        cardDetailAdapter.setImgpathList(imgPathList);
        cardDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Reports whether number matches any phone number in the address book. It scans every phone
     * row, so its cost grows with the number of contacts.
     */
    public boolean contactExists(Context context, String number, ContentResolver contentResolver) {
        // number is the phone number
        Cursor cur = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, ContactsContract.PhoneLookup.DISPLAY_NAME + " ASC");
        // Moves through rows sorted by display name and returns at the first match, closing the
        // cursor on both exits.
        while (cur.moveToNext()) {
            String mobile = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            Log.i("Phone number", mobile);
            // PhoneNumberUtils.compare allows formatting differences, so "98-76 543 210" and
            // "9876543210" count as the same number.
            if (PhoneNumberUtils.compare(number, mobile)) {
                cur.close();
                return true;
            }
        }
        cur.close();
        return false;
    }

    /**
     * Adds one contact in a single batch: a raw contact first, then data rows for the name, each
     * number, the email, and the company with title.
     */
    public void addContact(UserCardData userCardData, String[] phone) {
        String name = userCardData.getCusName();
        String email = userCardData.getEmail();
        String company = userCardData.getComanyName();
        String job = userCardData.getDesignation();

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Null account type and name make a local contact tied to no account. The later rows refer
        // to this operation's result by index 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // withValueBackReference fills RAW_CONTACT_ID with the id made by the first operation,
        // which ties each row to the new contact.
        if (name != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }

        // Each non-null entry becomes a mobile number, and empty strings are still added.
        for (int i = 0; i < phone.length; i++) {
            if (phone[i] != null) {
                ops.add(ContentProviderOperation.
                        newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone[i])
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
            }
        }

        // The email row is typed as a work email.
        if (email != null) {
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        }

        // The organisation row needs both company and title; if either is empty, neither is
        // stored.
        if (!company.equals("") && !job.equals("")) {
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, job)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK).build());
        }

        // Asking the Contact provider to create a new contact
        try {
            // applyBatch runs every operation as one call; any exception, such as missing write
            // permission, becomes a toast.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            Toast.makeText(this, "Contacts has been added ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this,
                    "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sorts recognised card lines into fields. It uses keyword lists, phone-digit runs, domain
     * endings, and name, company and designation lookups in the local database. The fields are
     * filled in background work and written to the views afterwards.
     */
    private class ParseData extends AsyncTask<String, Void, String> {
        private ArrayList<String> domainList;
        /**
         * Matched against single lower-cased words of a line; a word here, or any comma in the
         * line, marks that line as address.
         */
        private ArrayList<String> addressList = ArrayUtils.toArrayList(new String[]{"opp.", "opp", "college", "church", "zone", "mall", "shop", "near", "behind", "east", "west", "road", "zipcode", "street", "lane", "building", "apartment", "society", "chsl", "highway", "industries", "industrial", "eastern", "western", "northern", "southern", "sector", "(e)", "(w)", "off.", "off", "chawl", "bldg", "apt", "tower", "mansion", "chowk", "galli", "wing", "petrol pump", "place", "point", "complex", "towers"});
        private ArrayList<String> websiteList = ArrayUtils.toArrayList(new String[]{"web", "website", "url", "site", "w"});
        /**
         * Each trimmed word is checked case-sensitively for a city name as a substring, and the
         * last match found wins.
         */
        private ArrayList<String> cities = ArrayUtils.toArrayList(new String[]{"Mumbai", "Delhi", "Bangalore", "Hyderabad", "Ahmedabad", "Chennai", "Kolkata", "Surat", "Pune", "Jaipur", "Visakhapatnam", "Kanpur", "Nagpur", "Lucknow", "Thane", "Bhopal", "Indore", "Pimpri-Chinchwad", "Patna", "Vadodara"});
        String[] sentences;
        /**
         * A run of at least eight digits, checked after spaces are removed, marks a line as a
         * phone line.
         */
        private String mobileRegex = "[0-9]{8,}";
        /**
         * Each field starts empty. Several are built by appending lines separated by newlines.
         */
        String name = "", company = "", designation = "", address = "",
                email = "", city = "", contactNumber = "";
        /**
         * Pieces of all phone lines, split on "/", ",", "|", ":" or newline; onPostExecute turns
         * them into number rows.
         */
        String[] multipleContacts = null;
        String website = "";

        public ParseData(String data) {
            String[] split_data = data.split("\n");
            // Endings are compared whole with the one pulled out of each line; ".co" is the first
            // entry.
            this.domainList = ArrayUtils.toArrayList(new String[]{".co", ".aaa", ".abb", ".abc", ".ac", ".aco", ".ad", ".ads", ".ae", ".aeg", ".af", ".afl", ".ag", ".ai", ".aig", ".al", ".am", ".anz", ".ao", ".aol", ".app", ".aq", ".ar", ".art", ".as", ".at", ".au", ".aw", ".aws", ".ax", ".axa", ".az", ".ba", ".bar", ".bb", ".bbc", ".bbt", ".bcg", ".bcn", ".bd", ".be", ".bet", ".bf", ".bg", ".bh", ".bi", ".bid", ".bio", ".biz", ".bj", ".bm", ".bms", ".bmw", ".bn", ".bnl", ".bo", ".bom", ".boo", ".bot", ".box", ".br", ".bs", ".bt", ".buy", ".bv", ".bw", ".by", ".bz", ".bzh", ".ca", ".cab", ".cal", ".cam", ".car", ".cat", ".cba", ".cbn", ".cbs", ".cc", ".cd", ".ceb", ".ceo", ".cf", ".cfa", ".cfd", ".cg", ".ch", ".ci", ".ck", ".cl", ".cm", ".cn", ".com", ".cr", ".crs", ".csc", ".cu", ".cv", ".cw", ".cx", ".cy", ".cz", ".dad", ".day", ".dds", ".de", ".dev", ".dhl", ".diy", ".dj", ".dk", ".dm", ".dnp", ".do", ".dog", ".dot", ".dtv", ".dvr", ".dz", ".eat", ".ec", ".eco", ".edu", ".ee", ".eg", ".er", ".es", ".esq", ".et", ".eu", ".eus", ".fan", ".fi", ".fit", ".fj", ".fk", ".fly", ".fm", ".fo", ".foo", ".fox", ".fr", ".frl", ".ftr", ".fun", ".fyi", ".ga", ".gal", ".gap", ".gb", ".gd", ".gdn", ".ge", ".gea", ".gf", ".gg", ".gh", ".gi", ".gl", ".gle", ".gm", ".gmo", ".gmx", ".gn", ".goo", ".gop", ".got", ".gov", ".gp", ".gq", ".gr", ".gs", ".gt", ".gu", ".gw", ".gy", ".hbo", ".hiv", ".hk", ".hkt", ".hm", ".hn", ".hot", ".how", ".hr", ".ht", ".hu", ".ibm", ".ice", ".icu", ".id", ".ie", ".ifm", ".il", ".im", ".in", ".ing", ".ink", ".int", ".io", ".iq", ".ir", ".is", ".ist", ".it", ".itv", ".iwc", ".jcb", ".jcp", ".je", ".jio", ".jlc", ".jll", ".jm", ".jmp", ".jnj", ".jo", ".jot", ".joy", ".jp", ".ke", ".kfh", ".kg", ".kh", ".ki", ".kia", ".kim", ".km", ".kn", ".kp", ".kpn", ".kr", ".krd", ".kw", ".ky", ".kz", ".la", ".lat", ".law", ".lb", ".lc", ".lds", ".li", ".lk", ".llc", ".lol", ".lpl", ".lr", ".ls", ".lt", ".ltd", ".lu", ".lv", ".ly", ".ma", ".man", ".map", ".mba", ".mc", ".md", ".me", ".med", ".men", ".meo", ".mg", ".mh", ".mil", ".mit", ".mk", ".ml", ".mlb", ".mls", ".mm", ".mma", ".mn", ".mo", ".moe", ".moi", ".mom", ".mov", ".mp", ".mq", ".mr", ".ms", ".msd", ".mt", ".mtn", ".mtr", ".mu", ".mv", ".mw", ".mx", ".my", ".mz", ".na", ".nab", ".nba", ".nc", ".ne", ".nec", ".net", ".new", ".nf", ".nfl", ".ng", ".ngo", ".nhk", ".ni", ".nl", ".no", ".now", ".np", ".nr", ".nra", ".nrw", ".ntt", ".nu", ".nyc", ".nz", ".obi", ".off", ".om", ".one", ".ong", ".onl", ".ooo", ".org", ".ott", ".ovh", ".pa", ".pay", ".pe", ".pet", ".pf", ".pg", ".ph", ".phd", ".pid", ".pin", ".pk", ".pl", ".pm", ".pn", ".pnc", ".pr", ".pro", ".pru", ".ps", ".pt", ".pub", ".pw", ".pwc", ".py", ".qa", ".qvc", ".re", ".red", ".ren", ".ril", ".rio", ".rip", ".ro", ".rs", ".ru", ".run", ".rw", ".rwe", ".sa", ".sap", ".sas", ".sb", ".sbi", ".sbs", ".sc", ".sca", ".scb", ".sd", ".se", ".ses", ".sew", ".sex", ".sfr", ".sg", ".sh", ".si", ".sj", ".sk", ".ski", ".sky", ".sl", ".sm", ".sn", ".so", ".soy", ".sr", ".srl", ".srt", ".st", ".stc", ".su", ".sv", ".sx", ".sy", ".sz", ".tab", ".tax", ".tc", ".tci", ".td", ".tdk", ".tel", ".tf", ".tg", ".th", ".thd", ".tj", ".tjx", ".tk", ".tl", ".tm", ".tn", ".to", ".top", ".tr", ".trv", ".tt", ".tui", ".tv", ".tvs", ".tw", ".tz", ".ua", ".ubs", ".ug", ".uk", ".uno", ".uol", ".ups", ".us", ".uy", ".uz", ".va", ".vc", ".ve", ".vet", ".vg", ".vi", ".vig", ".vin", ".vip", ".vn", ".vu", ".wed", ".wf", ".win", ".wme", ".wow", ".ws", ".wtc", ".wtf", ".xin", ".in"});
            // One entry per recognised line; every pass in doInBackground walks this array.
            this.sentences = split_data;
            Log.i("Complete sentence ", data);

            for (String sentence : sentences) {
                Log.i("Separate by Slash", sentence);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground.
            details = new LinkedHashMap<>();
        }

        /**
         * Several passes over the lines. The first pass files each line as number, email, website,
         * city, address, designation, company or name. Later passes fill gaps from database
         * lookups, the website or the email, then tidy the email, website, address and company.
         * Any exception ends the parse, keeping what was found.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {

                // Lines are read in order, and most fields keep the first line that fits.
                for (int i = 0; i < sentences.length; i++) {
                    Log.i("index", "" + i);
                    String sentence = sentences[i];
                    // Words are split on spaces and commas for the keyword and database checks
                    // below.
                    String[] words = sentences[i].split("[ ,]");
                    Log.i("Sentence", sentence);

                    //checks contact no
                    String refinedSentence = sentence.replaceAll(" ", "");

                    // Removing every eight-digit run must shorten the line. "Tel: 98 7654 3210"
                    // becomes "Tel:9876543210", which matches; "Pin 4000" does not.
                    if (refinedSentence.length() > refinedSentence.replaceAll(mobileRegex, "").length()) {
                        // The original line is kept, labels included; onPostExecute strips the
                        // non-digits later.
                        contactNumber = contactNumber + (contactNumber.length() == 0 ? "" : "\n") + sentence;
                        // Rebuilt from all phone lines so far. "Tel:111/222" gives ["Tel", "111",
                        // "222"].
                        multipleContacts = contactNumber.split("[/,|:\n]");
                    }

                    // get domain extension
                    String domainExtension = sentence.replaceAll("(.+)(\\.[a-z]{2,3})(.+)", "$2");
                    Timber.i("Domain Extension %s ", domainExtension);
                    Log.i("Domain Extension %s ", domainExtension);
                    // Lower-cased before the lookup, though the pattern itself matched only
                    // lower-case letters.
                    if (domainList.contains(domainExtension.toLowerCase())) {
                        Log.i("sen", sentence);
                        // A domain line with "@" is an email; without it, a website.
                        if (sentence.contains("@")) {
                            email = email + (email.length() == 0 ? "" : "\n") + sentence;

                        } else {
                            website = website + (website.length() == 0 ? "" : "\n") + sentence;
                            String[] websiteParts = website.split("[:;-]");

                            if (websiteParts.length > 1) {
                                website = websiteParts[1].trim();
                                Log.i("Website ", website);
                            }
                        }

                    } else {
                        // A non-domain line can still be an email when it has "@"; it is still
                        // checked for city, address and other fields below.
                        if (sentence.contains("@")) {
                            email = email + (email.length() == 0 ? "" : "\n") + sentence;
                        }
                        // Runs over every word in full, so a later city name replaces an earlier
                        // one.
                        for (String word : words) {
                            word = word.trim();
                            for (String city_pattern : cities) {
                                if (word.contains(city_pattern)) {
                                    city = city_pattern;
                                    Log.i("city", city);
                                }
                            }
                        }
                        // Stops at the first word that marks the line as address. Otherwise each
                        // word is tried in turn for designation, company and name.
                        for (String word : words) {
                            word = word.trim();
                            // A comma anywhere in the line makes it address at its first word, so
                            // later word checks never run for that line.
                            if (sentence.contains(",") || addressList.contains(word.toLowerCase())) {
                                address = address + (address.length() == 0 ? "" : "\n") + sentence;
                                break;
                            } else {
                                // One database query for each word; a line counts as designation
                                // only while none has been found.
                                Designation designationName = appNameDatabase.nameDataDao().getDesignation(word);
                                if (designationName != null) {
                                    Log.i("Designation", designationName.getDesignation());
                                    if (designation.equalsIgnoreCase("")) {
                                        designation = designation + (designation.length() == 0 ? "" : "\n") + sentence;
                                    }
                                } else {
                                    String lowerSentence = sentence.toLowerCase();
                                    // A legal suffix such as "pvt" or "ltd" makes the whole line
                                    // the company, replacing any earlier one.
                                    if (lowerSentence.contains("pvt") || lowerSentence.contains("ltd") || lowerSentence.contains("limited") || lowerSentence.contains("private")) {
                                        company = sentence;
                                    } else {
                                        // A word found in the company table makes the line the
                                        // company if none is set yet.
                                        CompanyName companyName = appNameDatabase.nameDataDao().getCompanyName(word);
                                        if (companyName != null) {
                                            Log.i("Company name ", companyName.getCompanyName());
                                            if (company.equalsIgnoreCase("")) {
                                                company = company + (company.trim().length() == 0 ? "" : "\n") + sentence;
                                            }
                                            // Skips the name lookup for this word only; the
                                            // remaining words of the line are still checked.
                                            continue;
                                        }
                                    }

                                    // A word in the name table makes the whole line the name if
                                    // none is set yet.
                                    CustomerName customerName = appNameDatabase.nameDataDao().getName(word);
                                    if (customerName != null) {
                                        Log.i("Customer name", customerName.getName());
                                        if (name.equalsIgnoreCase("")) {
                                            name = name + (name.trim().length() == 0 ? "" : "\n") + sentence;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                // look up the company name word by word in every sentence
                if (company.equalsIgnoreCase("")) {
                    // The first line holding any company word wins, and later lines only repeat
                    // the lookups.
                    for (int i = 0; i < sentences.length; i++) {
                        String sentence = sentences[i];
                        String[] words2 = sentence.split("[ ,]");
                        for (String word : words2) {
                            CompanyName companyName = appNameDatabase.nameDataDao().getCompanyName(word);
                            if (companyName != null) {
                                Log.i("Company name", companyName.getCompanyName());
                                if (company.equalsIgnoreCase("")) {
                                    company = company + (company.trim().length() == 0 ? "" : "\n") + sentence;
                                }
                                break;
                            }
                        }
                    }
                }

                // generating company name from the website or email
                if (company.equalsIgnoreCase("")) {
                    if (website.equalsIgnoreCase("")) {
                        if (email.equalsIgnoreCase("")) {
                        } else {
                            if (email.contains(":")) {
                                String s = email.split(":")[1];
                                s = s.split("@")[0];
                                company = s;
                            } else {
                                company = email.split("@")[0];
                            }

                        }
                    } else {
                        // The second dot-separated part is used; a website with no dot leaves the
                        // company empty.
                        String[] w = website.split("[.]");
                        if (w.length > 1) {
                            company = w[1];
                        }
                    }
                }


                //generate name from email address
                if (name.equalsIgnoreCase("")) {
                    if (email.equalsIgnoreCase("")) {

                    } else {
                        // Removing the word "email" also lower-cases the whole email field.
                        String lowerEmail = email.toLowerCase();
                        if (lowerEmail.contains("email")) {
                            email = lowerEmail.replace("email", "");
                        }

                        if (email.contains(":")) {
                            String[] emailParts = email.split(":");
                            if (emailParts.length > 1) {
                                String[] atParts = emailParts[1].split("@");
                                if (atParts[0].contains(".")) {
                                    atParts[0] = atParts[0].replace(".", " ");
                                    String[] nameWords = atParts[0].split(" ");
                                    for (int j = 0; j < nameWords.length; j++) {
                                        if (!nameWords[j].equalsIgnoreCase("")) {
                                            nameWords[j] = nameWords[j].substring(0, 1).toUpperCase() + nameWords[j].substring(1);
                                            this.name = name + nameWords[j] + " ";
                                        }
                                    }

                                } else {
                                    this.name = atParts[0].substring(0, 1).toUpperCase() + atParts[0].substring(1);

                                }
                            }
                        } else if (email.contains(";")) {
                            // Handles a ";" label exactly as the ":" branch above.
                            String[] emailParts = email.split(";");
                            if (emailParts.length > 1) {
                                String[] atParts = emailParts[1].split("@");
                                if (atParts[0].contains(".")) {
                                    atParts[0] = atParts[0].replace(".", " ");
                                    String[] nameWords = atParts[0].split(" ");
                                    for (int j = 0; j < nameWords.length; j++) {
                                        if (!nameWords[j].equalsIgnoreCase("")) {
                                            nameWords[j] = nameWords[j].substring(0, 1).toUpperCase() + nameWords[j].substring(1);
                                            this.name = name + nameWords[j] + " ";
                                        }
                                    }

                                } else {
                                    this.name = atParts[0].substring(0, 1).toUpperCase() + atParts[0].substring(1);

                                }
                            }

                        } else {
                            // No label: the part before "@" is used directly. Any exception, such
                            // as an empty part, leaves the name empty.
                            try {
                                String[] emailParts = email.split("@");
                                // When the text before "@" also holds a website, the last
                                // space-separated token is taken by reversing the string. Text
                                // with no space there throws, is caught, and leaves the name
                                // empty.
                                if (emailParts[0].toLowerCase().contains("www")) {
                                    String revStr = new StringBuilder(emailParts[0]).reverse().toString();
                                    Boolean check = revStr.contains(" ");
                                    // indexOf on the reversed text finds the last space of the
                                    // original.
                                    revStr = revStr.substring(0, revStr.indexOf(" "));
                                    if (revStr.contains(".")) {
                                        revStr = revStr.replace(".", " ");
                                        String[] nameWords = revStr.split(" ");
                                        for (int j = 0; j < nameWords.length; j++) {
                                            if (!nameWords[j].equalsIgnoreCase("")) {
                                                nameWords[j] = nameWords[j].substring(0, 1).toUpperCase() + nameWords[j].substring(1);
                                                this.name = name + nameWords[j] + " ";
                                            }
                                        }
                                    } else {
                                        this.name = revStr.substring(0, 1).toUpperCase() + revStr.substring(1);
                                        this.name = new StringBuilder(name).reverse().toString();
                                    }

                                } else {
                                    if (emailParts[0].contains(".")) {
                                        emailParts[0] = emailParts[0].replace(".", " ");
                                        String[] nameWords = emailParts[0].split(" ");
                                        for (int j = 0; j < nameWords.length; j++) {
                                            if (!nameWords[j].equalsIgnoreCase("")) {
                                                nameWords[j] = nameWords[j].substring(0, 1).toUpperCase() + nameWords[j].substring(1);
                                                this.name = name + nameWords[j] + " ";
                                            }
                                        }
                                    } else {
                                        this.name = emailParts[0].substring(0, 1).toUpperCase() + emailParts[0].substring(1);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure here blanks the name.
                                Log.e("Exception ", "" + e);
                                this.name = "";
                            }

                        }
                    }
                } else {
                    // A name built from several matching lines keeps only its first line.
                    if (name.contains("\n")) {
                        name = name.split("\n")[0];
                    }
                }

                Log.i("email", email);
                // OCR may join several ids into one line; keep only the parts that contain "@"
                if (!email.equalsIgnoreCase("")) {
                    if (email.toLowerCase().contains("www") && email.toLowerCase().contains("@")) {
                        String[] emailParts = email.trim().split("[ |,\n]");
                        String finalEmail = "";
                        if (emailParts.length > 0) {
                            for (int s = 0; s < emailParts.length; s++) {
                                Log.i("Email content---- ", emailParts[s]);
                                if (emailParts[s].contains("@")) {
                                    Log.i("space content", "" + emailParts[s].contains(" "));
                                    finalEmail = finalEmail + " " + emailParts[s];
                                }
                            }
                            email = finalEmail;
                        }

                    } else {
                        if (email.contains(":")) {
                            String[] emailParts = email.split(":");
                            Log.i("email length ", "" + emailParts.length);
                            if (emailParts.length > 1) {
                                // With separators in the rest, the "@" tokens are kept and joined
                                // with spaces; otherwise the rest is used as it stands.
                                if (emailParts[1].contains(" ") || emailParts[1].contains(",") || emailParts[1].contains(";") || emailParts[1].contains("|")) {
                                    Log.i("space", emailParts[1]);
                                    String[] emailSubParts = emailParts[1].trim().split("[ |,]");
                                    String foundEmails = "";
                                    if (emailSubParts.length > 0) {
                                        for (int zz = 0; zz < emailSubParts.length; zz++) {
                                            Log.i("Email content --", emailSubParts[zz]);
                                            if (emailSubParts[zz].contains("@")) {
                                                foundEmails = foundEmails + " " + emailSubParts[zz];
                                            }
                                        }
                                        email = foundEmails;
                                    } else {
                                        Log.i("Email check", "if email id contain space  " + emailSubParts[0]);
                                        email = emailSubParts[0];
                                    }
                                } else {
                                    Log.i("---", emailParts[1]);
                                    // The remainder keeps any leading space; setText shows it
                                    // unchanged.
                                    email = emailParts[1];
                                }
                            } else {
                                email = email;
                            }
                        } else {
                            // With no label but separators, "@" tokens are kept; a token that
                            // still holds separators is split again.
                            if (email.contains(" ") || email.contains(",") || email.contains(";") || email.contains("|")) {
                                Log.i("space---", email);
                                String[] emailParts = email.trim().split("[ |,]");
                                Log.i("email len", "" + emailParts.length);

                                String foundEmails = "";
                                if (emailParts.length > 0) {
                                    for (int i = 0; i < emailParts.length; i++) {
                                        Log.i("Email content ------", emailParts[i]);
                                        if (emailParts[i].contains("@")) {
                                            if (emailParts[i].contains(" ") | emailParts[i].contains(",") || emailParts[i].contains(";") || emailParts[i].contains("|")) {
                                                String[] subParts = emailParts[i].trim().split("[ |,\n]");
                                                for (int g = 0; g < subParts.length; g++) {
                                                    Log.i("Email content ", subParts[g]);
                                                    if (subParts[g].contains("@")) {
                                                        foundEmails = foundEmails + " " + subParts[g];
                                                    }
                                                }
                                            } else {
                                                foundEmails = foundEmails + " " + emailParts[i];
                                            }
                                        }
                                    }
                                    email = foundEmails;
                                } else {
                                    Log.i("Email check", "if email id contain space  " + emailParts[0]);
                                    email = emailParts[0];
                                }
                            }
                        }
                    }
                }

//Refine the Website
                if (website.equalsIgnoreCase("")) {
                    // Used only when no website was found. Each line with "www" gives "www" plus
                    // the text up to the next space, and the last such line wins.
                    for (int i = 0; i < sentences.length; i++) {
                        if (sentences[i].toLowerCase().contains("www")) {
                            String[] wwwParts = sentences[i].toLowerCase().split("www");
                            if (wwwParts[1].toLowerCase().contains(" ")) {
                                String[] webs = wwwParts[1].trim().toLowerCase().split(" ");
                                if (webs.length > 0) {
                                    website = "www" + webs[0];
                                } else {
                                    website = "www" + wwwParts[0];
                                }
                            } else {
                                website = "www" + wwwParts[1];
                            }

                            Log.i("Refined Web=", website);
                        }

                    }
                }
                // When no designation was found yet, the first line holding a designation word
                // becomes it.
                if (designation.equalsIgnoreCase("")) {

                    // The loop stops once a designation is set, so later lines are not looked up.
                    for (int i = 0; i < sentences.length && designation.equalsIgnoreCase(""); i++) {
                        String sentence = sentences[i];
                        String[] words2 = sentence.split("[ ,]");

                        for (String word : words2) {
                            Designation designationName = appNameDatabase.nameDataDao().getDesignation(word);
                            if (designationName != null) {
                                Log.i("Designation", designationName.getDesignation());

                                designation = designation + (designation.length() == 0 ? "" : " ") + sentence;
                                break;
                            }

                        }


                    }
                } else {

                    for (int i = 0; i < sentences.length; i++) {
                        String sentence = sentences[i];
                        String lowerSentence = sentence.toLowerCase();
                        if (lowerSentence.contains("pvt") || lowerSentence.contains("ltd") || lowerSentence.contains("limited") || lowerSentence.contains("private")) {
                            continue;
                        } else {
                            if (designation.equalsIgnoreCase("")) {
                                String[] words2 = sentence.split("[ ,]");
                                for (String word : words2) {
                                    Designation designationName = appNameDatabase.nameDataDao().getDesignation(word);
                                    if (designationName != null) {
                                        Log.i("Designation", designationName.getDesignation());

                                        designation = designation + (designation.length() == 0 ? "" : " ") + sentence;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }


                }
                //address : India
                if (address.contains(":")) {
                    // Drops a label before the first colon in the address.
                    String[] addressParts = address.split("[:]");
                    if (addressParts.length > 0) {
                        // "Address: 12 Main Rd" becomes "12 Main Rd"; text after a later colon is
                        // kept.
                        address = address.substring(address.indexOf(":") + 1).trim();
                    }

                }
                Log.i("TAG", "Website ------" + website + " Email ------" + email);

                // derive the company from the website or email domain
                try {
                    if (!company.toLowerCase().contains("pvt") && !company.toLowerCase().contains("ltd")
                            && !company.toLowerCase().contains("limited") && !company.toLowerCase().contains("private")
                            && (!website.equalsIgnoreCase("") || !email.equalsIgnoreCase(""))) {
                        if (website.contains("www")) {
                            String[] webParts = website.split("[.]");
                            if (webParts.length > 0) {
                                company = webParts[1];
                            } else {
                                company = website.substring(website.indexOf("@") + 1);
                            }
                        } else if (email.contains("@")) {
                            // Splits only the text after the first "@", so for several emails the
                            // first domain is used.
                            String[] mailParts = email.substring(email.indexOf("@") + 1).split("[.]");
                            if (mailParts.length > 0) {
                                company = mailParts[0];
                            } else {
                                company = email.substring(email.indexOf("@") + 1);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception ", "" + e);
                }

            } catch (Exception e) {
                Log.e("Exception", "exception--" + e);
            }


            return null;
        }

        /**
         * A front capture overwrites every field with the parsed values. A back capture, when
         * addBackUserCard is set, writes only fields that are still empty, so values restored from
         * the front stay.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {


                // Exceptions stop the remaining updates, leaving fields written so far.
                if (ConstantsClass.addBackUserCard == null) {
                    Log.i("name", name);
                    setText(R.id.txtName, name);
                    setText(R.id.textView9, getInitials(name));

                    setText(R.id.txtCompany, company);
                    setText(R.id.txtCompany2, company);
                    setText(R.id.txtDesignation, designation);

                    Log.i("TAG", "Final address  --- " + address);
                    setText(R.id.txtAddress2, address);
                    setText(R.id.txtAddress, address);
                    setText(R.id.txtCity, city);

                    // Only digits and hyphens are kept, and the newlines between phone lines go
                    // too. "Tel 12345678" and "Mob 87654321" give "1234567887654321".
                    contactNumber = contactNumber.replaceAll("[^\\d-]", "");
                    setText(R.id.txtNumber, contactNumber);

                    // Rows are added only when the pieces number more than one; a single piece
                    // stays in the single field.
                    if (multipleContacts != null) {
                        if (multipleContacts.length > 1) {
                            Log.i("Multi Length", multipleContacts.length + "");
                            int add = 1;
                            for (int i = 0; i < multipleContacts.length; i++) {
                                multipleContacts[i] = multipleContacts[i].replaceAll("[^\\d-]", "");
                                // Pieces shorter than two characters after cleaning, such as a
                                // "Tel" label, are skipped.
                                if (multipleContacts[i].length() < 2) {

                                } else {
                                    final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_number_edittext, null, false);
                                    final TextView txtNumber2 = relativeLayout.findViewById(R.id.editNumber);
                                    ImageView addcontactImag = relativeLayout.findViewById(R.id.addcontactImag);
                                    addcontactImag.setVisibility(View.GONE);
                                    View child2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.number2_edittext, linear2, false);
                                    final EditText txtPhNo2 = child2.findViewById(R.id.editText);
                                    String finalNumber = multipleContacts[i].replaceAll("[^\\d-]", "");

                                    Log.i("TAG", "number refined " + finalNumber + "status -- " + (finalNumber.trim().length() < 4 & finalNumber.trim().length() >= 4));

                                    // A two-digit piece is read as another ending for an earlier
                                    // number. ["98765432", "10", "11"] gives "98765410" and then
                                    // "98765411", since add grows so each one looks back to the
                                    // same full number.
                                    if (finalNumber.trim().length() < 3 & finalNumber.trim().length() >= 2) {

                                        // Needs a full number before the two-digit piece;
                                        // otherwise the index is out of range and the outer
                                        // handler stops the update.
                                        String previousValue = multipleContacts[i - add];
                                        int strLen = finalNumber.length();
                                        int preStr = previousValue.length();
                                        previousValue = previousValue.substring(0, preStr - strLen);
                                        previousValue = previousValue + finalNumber;
                                        previousValue = previousValue.replaceAll("[^\\d-]", "");
                                        add++;
                                        finalNumber = previousValue;
                                    }
                                    Log.i("TAG", "number refined " + finalNumber);

                                    // Only numbers of eight or more characters get rows; shorter
                                    // ones are dropped from the rows.
                                    if (finalNumber.trim().length() >= 4 && finalNumber.trim().length() >= 8) {
                                        txtNumber2.setText(finalNumber);

                                        txtPhNo2.setText(finalNumber);

                                        txtNumber.setVisibility(View.GONE);
                                        txtcall2.setVisibility(View.GONE);
                                        linearLayout.addView(relativeLayout);

                                        linear2.addView(child2);

                                    }
                                }
                            }
                        }
                    }
                    // txtcall2 gets the combined digits even when rows were added.
                    setText(R.id.txtcall2, contactNumber);
                    Log.i("Final email ID", email);
                    setText(R.id.txtEmail, email);
                    setText(R.id.txtWeb, website);


                }

                else {

                    // Fills the name only when the front left it empty.
                    if (txtName.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.txtName, name);
                    }

                    if (txtName.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.textView9, getInitials(name));
                    }

                    // The company is written to both company views only when the first one is
                    // empty.
                    if (txtCompany.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.txtCompany, company);
                        setText(R.id.txtCompany2, company);
                    }

                    if (txtDesignation.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.txtDesignation, designation);
                    }
                    Log.i("TAG", "Final address  --- " + address);
                    if (txtAddress.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.txtAddress2, address);
                        setText(R.id.txtAddress, address);
                    }

                    if (txtEmail.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.txtEmail, email);
                    }

                    if (txtWeb.getText().toString().equalsIgnoreCase("")) {
                        setText(R.id.txtWeb, website);
                    }
                }


            } catch (Exception e) {
                Log.e("Exception", "exception--" + e);
            }

        }
    }

    /**
     * True only when both contact read and write permissions are granted; contactExists and
     * addContact need them.
     */
    private boolean checkPermission() {

        int readContacts = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CONTACTS);

        int writeContacts = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS);

        // Granting one permission but not the other still returns false.
        return readContacts == PackageManager.PERMISSION_GRANTED && writeContacts == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Requests both contact permissions at once; the answer arrives in onRequestPermissionsResult
     * with this request code.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(CardDetailActivity.this, new String[]{android.Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
    }

    /**
     * Request code that ties the permission answer back to requestPermission.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 201;

    /**
     * When either contact permission is refused, warns the user and asks again if the system still
     * allows it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results follow the order of the request: index 0 is read access, index 1 is write
        // access.
        if (requestCode == REQUEST_CONTACTS_PERMISSION && grantResults.length > 0) {
            boolean readContact = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Both must be granted for the contact features to run.
            boolean writeContact = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (!readContact || !writeContact) {
                Toast.makeText(this, "Permission Denied, You cannot access location data and camera.", Toast.LENGTH_LONG).show();
                // A denial asks again at once, unless the user chose not to be asked again (the
                // system would then deny at once, and the requests would never end).
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, !readContact ? Manifest.permission.READ_CONTACTS : Manifest.permission.WRITE_CONTACTS)) {
                    requestPermission();
                }
            }
        }
    }

}
