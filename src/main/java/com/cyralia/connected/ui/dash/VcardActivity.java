/*
 * Runs the main dashboard: a four-tab bottom bar that swaps fragments into one container, a
 * right-hand navigation drawer, and a camera-to-card scanning flow. onCreate finds views in init,
 * wires listeners in clickToViews (which selects the cards tab at once), then acts on deep-link
 * and profile extras from the launching intent. The camera path goes dispatchTakePictureIntent,
 * then onActivityResult to the cropper, then CardDetailActivity. The profile-extra path goes
 * through crop, which saves a bitmap from SourceManager and, for value 2, runs on-device text
 * recognition; ParseData sorts the recognised lines into contact fields, stores them as JSON in
 * preferences and reopens the profile tab. The callbacks share state through fields such as
 * imageUri, fromprofile, flag and profileFragment.
 */
package com.cyralia.connected.ui.dash;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.AppNameDatabase;
import com.cyralia.connected.data.wrapper.UserData;
import com.cyralia.connected.reader.processor.PaperProcessor;
import com.cyralia.connected.reader.utils.Corners;
import com.cyralia.connected.reader.utils.SourceManager;
import com.cyralia.connected.ui.barcodescan.ScannedBarcodeActivity;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.dash.allcardfragment.AllCardsFragment;
import com.cyralia.connected.ui.dash.allcardsmainfragment.AllCardsMainFragment;
import com.cyralia.connected.ui.dash.exchangefragment.ExchangeFragment;
import com.cyralia.connected.ui.dash.profilefragment.ProfileFragment;
import com.cyralia.connected.ui.dash.searchfragment.MenuFragment;
import com.cyralia.connected.ui.managecoadmin.CoAdminActivity;
import com.cyralia.connected.ui.search.SearchActivity;
import com.cyralia.connected.ui.selectadmin.SelectAdminActivity;
import com.cyralia.connected.ui.userprofile.UserProfileActivity;
import com.cyralia.connected.ui.validatempin.ValidateMpinActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

/**
 * Single dashboard screen; the tab listeners, the camera callbacks and the inner ParseData task
 * all read and write its fields.
 */
public class VcardActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtCards, txtExchange, txtMenu, txtProfile;
    View selectCard, selectExchange, selectMenu, selectProfile;
    ImageView imgCamera;
    Drawable drawable;
    Button btnRecvCard;
    ImageView btnShareCard, imgUserProfile, imgtoolQR, btnSearch, imgnav, imgProf;
    TextView txtNavName, txtNavLastLogin, txtNavShareCard, txtNavProf, txtNavManageCo, txtNavShareApp, txtNavChangeUser, txtNavLogout, txtNavVer;
    AlertDialog.Builder builder;
    DrawerLayout activity_main_Vcard;
    private AlertDialog.Builder logoutbuilder;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    AllCardsFragment allCardsFragment;
    AllCardsMainFragment allCardsMainFragment;
    ExchangeFragment exchangeFragment;
    MenuFragment menuFragment;
    ProfileFragment profileFragment;
    private AppDatabase appDatabase;
    private AppNameDatabase appNameDatabase;
    private NavigationView nv;
    /**
     * 0 until the cards fragment has been added to the empty container once; after that the cards
     * tab replaces instead of adding.
     */
    int flag = 0;
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Copied from the "profile fragment" extra only when that extra is 1 or 2. Both values make
     * onCreate call crop; value 2 also makes crop run text recognition.
     */
    int fromprofile = 0;
    /**
     * Content URI the camera writes into. It is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private Uri imageUri;
    private Uri outputUri;
    /**
     * Read once, when the activity object is constructed; crop uses picture and corners only when
     * SourceManager holds no bitmap.
     */
    private Mat picture = SourceManager.Companion.getPic();
    private Corners corners = SourceManager.Companion.getCorners();
    /**
     * Replaced with a fresh random UUID name on each crop call.
     */
    String filename = "";
    String sdcardPath = ConstantsClass.sdcardPath;
    /**
     * Text gathered from the recognised blocks, handed to ParseData.
     */
    private String detectedText = "";
    private String currentPhotoPath;
    /**
     * Last file created for a camera capture; dispatchTakePictureIntent turns it into imageUri.
     */
    private File photoFile = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcard);
        // FLAG_SECURE stops screenshots and blanks this window in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("All Cards");
        toolbar.setTitleTextColor(Color.WHITE);
        Intent i = getIntent();
        // The camera's photo URI survives the process being killed while the camera app is open.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // init must run first because clickToViews sets listeners on the views it finds.
        // clickToViews ends by clicking the cards tab, so the cards fragment is in place before
        // the extras below switch tabs.
        init();
        clickToViews();
        SetVersion();
        if (i != null) {
            // Defaults to 0 when the extra is absent, which leaves fromprofile at 0 and skips
            // cropping.
            int key = i.getIntExtra("profile fragment", 0);
            boolean isDeepLink = i.getBooleanExtra("deep link", false);
            String deepLinkData = i.getStringExtra("deep link data");
            if (isDeepLink) {
                // Precondition: the deep link data must contain "Id="; the text after the first
                // "Id=" is URL-decoded and passed to Encryption.decryptString, and with no "Id="
                // index 1 is out of range.
                String decryptedUri = Encryption.decryptString(URLDecoder.decode(deepLinkData.split("Id=")[1]));
                Log.i("Vcard Decr URi", decryptedUri);
                // A decrypted value with an "M" anywhere opens UserProfileActivity; any other
                // value opens CardDetailActivity. Both receive the raw, still-encrypted link data.
                if (decryptedUri.contains("M")) {
                    Intent intent = new Intent(this, UserProfileActivity.class);
                    intent.putExtra("deep link", isDeepLink);
                    intent.putExtra("deep link data", deepLinkData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CardDetailActivity.class);
                    intent.putExtra("deep link", isDeepLink);
                    intent.putExtra("deep link data", deepLinkData);
                    startActivity(intent);
                }
            }
            // Any non-null value switches to the exchange tab. The click already swaps in
            // exchangeFragment, and the next call then replaces it with a new ExchangeFragment,
            // which is what stays shown.
            String s = i.getStringExtra("from profile fragment");
            if (s != null) {
                Log.i("From Profile", s);
                txtExchange.performClick();
                replaceFragment(new ExchangeFragment());
            }
            // Values other than 1 and 2 are ignored.
            if (key == 1) {
                fromprofile = key;
                Log.i("KEY VALUE", "" + key);
            } else if (key == 2) {
                fromprofile = key;
            }
        }
        // The order differs by value. For 1 the image is cropped and saved before the profile tab
        // opens. For 2 the tab opens first, and crop then starts asynchronous recognition whose
        // ParseData later recreates profileFragment and clicks the tab again.
        if (fromprofile == 1) {
            crop();
            txtProfile.performClick();
        } else if (fromprofile == 2) {
            txtProfile.performClick();
            crop();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Shows versionName from the package manager in the drawer; on NameNotFoundException it only
     * logs, and the label keeps its layout text.
     */
    private void SetVersion() {
        txtNavVer = findViewById(R.id.txtNavVer);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            Log.d("TAG", "Version name" + version);
            txtNavVer.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TAG", "Caught Exception", e);
        }
    }

    /**
     * One instance per tab fragment is created here and reused on every tab click, apart from
     * ParseData swapping in a new profileFragment. appNameDatabase supplies the company and name
     * lookups in ParseData.
     */
    private void init() {
        allCardsFragment = new AllCardsFragment();
        allCardsMainFragment = new AllCardsMainFragment();
        exchangeFragment = new ExchangeFragment();
        menuFragment = new MenuFragment();
        profileFragment = new ProfileFragment();
        txtCards = findViewById(R.id.txtCards);
        txtExchange = findViewById(R.id.txtExchange);
        txtMenu = findViewById(R.id.txtMenu);
        txtProfile = findViewById(R.id.txtProfile);
        selectCard = findViewById(R.id.selectCard);
        selectExchange = findViewById(R.id.selectExchange);
        selectMenu = findViewById(R.id.selectMenu);
        selectProfile = findViewById(R.id.selectProfile);
        imgCamera = findViewById(R.id.imgCamera);
        drawable = getResources().getDrawable(R.drawable.curve_toolbar_bg);
        btnRecvCard = findViewById(R.id.btnRecvCard);
        btnShareCard = findViewById(R.id.btnShareCard);
        imgUserProfile = findViewById(R.id.imgUserProfile);
        imgtoolQR = findViewById(R.id.imgtoolQR);
        btnSearch = findViewById(R.id.btnSearch);
        imgnav = findViewById(R.id.imgnav);
        imgProf = findViewById(R.id.imgProf);
        txtNavName = findViewById(R.id.txtNavName);
        txtNavLastLogin = findViewById(R.id.txtNavLastLogin);
        txtNavShareCard = findViewById(R.id.txtNavShareCard);
        txtNavProf = findViewById(R.id.txtNavProf);
        txtNavManageCo = findViewById(R.id.txtNavManageCo);
        txtNavShareApp = findViewById(R.id.txtNavShareApp);
        txtNavChangeUser = findViewById(R.id.txtNavChangeUser);
        txtNavLogout = findViewById(R.id.txtNavLogout);
        appDatabase = AppDatabase.getInstance(this.getApplicationContext());
        appNameDatabase = AppNameDatabase.getInstance(this.getApplicationContext());
        builder = new AlertDialog.Builder(this);
        activity_main_Vcard = findViewById(R.id.activity_main_Vcard);
        logoutbuilder = new AlertDialog.Builder(this);
        nv = findViewById(R.id.nv);
        txtNavName.setText("Hi, " + ConstantsClass.loginuserName);
        txtNavLastLogin.setText("Last Login : " + ConstantsClass.txtNavLastLogin);
        // The Change User item is made visible only when fetchAdmin is null; its own click handler
        // then shows a toast for that same case.
        if (ConstantsClass.fetchAdmin == null)
            txtNavChangeUser.setVisibility(View.VISIBLE);
    }

    void clickToViews() {

        // The drawer is attached to the right edge, so it is opened with Gravity.RIGHT and closed
        // the same way in the drawer item handlers.
        imgnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_main_Vcard.openDrawer(Gravity.RIGHT, true);
            }
        });

        txtCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click must add because the container starts empty; later clicks
                // replace whatever tab is showing.
                if (flag == 0) {
                    getSupportActionBar().setTitle("");
                    selector(1);
                    addFragment(allCardsMainFragment);
                    flag = 1;
                } else {
                    getSupportActionBar().setTitle("");
                    selector(1);
                    replaceFragment(allCardsMainFragment);
                }
                // Each tab handler sets the same three toolbar buttons. Cards hides all three,
                // exchange shows only the receive button, and profile shows only the share button.
                btnRecvCard.setVisibility(View.GONE);
                imgtoolQR.setVisibility(View.GONE);
                btnShareCard.setVisibility(View.GONE);
            }
        });

        imgProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(profileFragment);
            }
        });

        // Runs the cards listener set above before the remaining listeners exist, so the cards tab
        // is the initial screen and flag becomes 1.
        txtCards.performClick();

        txtExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportActionBar().setTitle("");
                selector(2);
                btnRecvCard.setVisibility(View.VISIBLE);
                imgtoolQR.setVisibility(View.GONE);
                btnShareCard.setVisibility(View.GONE);
                replaceFragment(exchangeFragment);
            }
        });


        txtMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportActionBar().setTitle("");
                selector(3);
                btnRecvCard.setVisibility(View.GONE);
                imgtoolQR.setVisibility(View.GONE);
                btnShareCard.setVisibility(View.GONE);
                replaceFragment(menuFragment);
            }
        });

        txtProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selector(4) goes through the default branch of selector, which highlights the
                // profile tab.
                getSupportActionBar().setTitle("");
                selector(4);
                btnRecvCard.setVisibility(View.GONE);
                imgtoolQR.setVisibility(View.GONE);
                btnShareCard.setVisibility(View.VISIBLE);
                replaceFragment(profileFragment);
            }
        });
        // Receiving a card opens the barcode scanner screen.
        btnRecvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VcardActivity.this, ScannedBarcodeActivity.class));

            }
        });
        imgtoolQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VcardActivity.this, UserProfileActivity.class));
            }
        });
        btnShareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text message whose link carries ConstantsClass.userNumber as the Id
                // parameter, sent through the system chooser.
                String text = "Hello,\n\n" + "Below is a link for my Virtual Card created on Connected mobile app:- " + " \n\n" + "https://vcard.example:4443/ShareCard.html?mob=&Id=" + ConstantsClass.userNumber + "&Id=" + "\n\n" + "Also, you can download the existing Connected application for managing all your business cards from the below link.\n" + "https://vcard.example:4443/Connected.html";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Connected Card Details");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with all four filter extras empty.
                startActivity(new Intent(VcardActivity.this, SearchActivity.class).putExtra("Name", "").putExtra("Organization", "").putExtra("Designation", "").putExtra("City", ""));
            }
        });

        txtNavProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgtoolQR.setVisibility(View.GONE);
                replaceFragment(profileFragment);
                activity_main_Vcard.closeDrawer(Gravity.RIGHT, true);
            }
        });
        txtNavShareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the link of the card creator, built from ConstantsClass.Createdby_Name
                // and ConstantsClass.createdby rather than the logged-in user.
                String text = "Hello,\n\n" + "Below is the Connected link of the " + ConstantsClass.Createdby_Name + "\n\n" + "https://vcard.example:4443/ShareCard.html?mob=&Id=" + ConstantsClass.createdby + "\n\n" + "Also, you can download the existing Connected application for managing all your business cards from the below link.\n" + "https://vcard.example:4443/Connected.html";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Connected Card Details");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));

            }
        });

        txtNavManageCo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the creator may manage co-admins: login id and createdby must match,
                // ignoring case. loginUserid must be non-null here.
                if (ConstantsClass.loginUserid.equalsIgnoreCase(ConstantsClass.createdby))
                    startActivity(new Intent(VcardActivity.this, CoAdminActivity.class));
                else
                    Toast.makeText(VcardActivity.this, "Not Allowed", Toast.LENGTH_SHORT).show();
            }
        });
        txtNavShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VcardActivity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });
        txtNavChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConstantsClass.fetchAdmin == null)
                    Toast.makeText(VcardActivity.this, "You are not co-admin of any user", Toast.LENGTH_SHORT).show();
                else {
                    // The "nav select user" extra is set only on this path into
                    // SelectAdminActivity.
                    startActivity(new Intent(VcardActivity.this, SelectAdminActivity.class).putExtra("nav select user", true));
                }
            }
        });
        txtNavLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared builder gets its message and buttons set again on every click before
                // create. setCancelable(false) means only Yes or No dismisses the dialog.
                logoutbuilder.setMessage("Are you sure you want to Logout from App?").setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clearing fetchAdmin before returning to ValidateMpinActivity
                                // drops the co-admin selection. finish removes this screen so Back
                                // cannot return to it.
                                ConstantsClass.fetchAdmin = null;
                                Intent intent = new Intent(VcardActivity.this, ValidateMpinActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = logoutbuilder.create();
                alert.setTitle("Confirmation?");
                alert.show();
            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgcameraAnimation();
                // The 500 ms delay matches the spin animation's duration, so the camera opens only
                // after the icon stops turning.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dispatchTakePictureIntent();
                    }
                }, 500);


            }
        });
    }

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE. Otherwise it makes a target file,
     * exposes it through FileProvider and starts the camera for TAKE_PICTURE.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
                Log.i("Imageuri", photoFile.getAbsolutePath() + " photo path");
            } catch (Exception ex) {
                Log.e("Imageuri", ex + " photo path", ex);
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared under that authority, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.cyralia.connected.provider", photoFile);
                // Kept in the field because the camera returns no URI when EXTRA_OUTPUT is given,
                // and onActivityResult needs it for cropping.
                this.imageUri = photoUri;
                Log.i("Imageuri", photoUri.toString() + " imageUri path");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The copy carries the same EXTRA_OUTPUT; the check below puts the identical URI
                // again.
                Intent finalIntent = new Intent(takePictureIntent);
                if (this.imageUri != null) {
                    finalIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
                }
                startActivityForResult(finalIntent, TAKE_PICTURE);
            } else {
                Log.i("Imageuri", "photo path null imageUri path");
            }
        }
    }

    /**
     * Returns a new file in ConstantsClass.sdcardPath named with a random UUID and ".png", and
     * records its absolute path in currentPhotoPath. The file itself is not created on disk here.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(ConstantsClass.sdcardPath, UUID.randomUUID().toString() + ".png");

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Imageuri", "onActivityResult STart");

        Log.i("Imageuri", requestCode + " req code");
        Log.i("Imageuri", resultCode + " res code");


        if (resultCode == RESULT_OK && requestCode == TAKE_PICTURE) {

            // Tells content observers that the photo behind imageUri has changed.
            this.getContentResolver().notifyChange(imageUri, null);
            try {
                Log.i("Imageuri", imageUri.toString());

                // The cropper returns its result under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE,
                // which the next branch handles.
                CropImage.activity(imageUri)
                        .start(this);

            } catch (Exception e) {
                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                Log.e("Imageuri", e.toString());
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The full cropped image is loaded and placed in SourceManager before
                    // CardDetailActivity starts.
                    Bitmap map = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    SourceManager.Companion.setBitmap(map);
                    startActivity(new Intent(this, CardDetailActivity.class));
                } catch (IOException e) {
                    Toast.makeText(this, "fdgf", Toast.LENGTH_SHORT).show();
                }

                // The Completed toast appears whether or not the bitmap load above succeeded.
                Toast.makeText(this, "Completed", Toast.LENGTH_SHORT).show();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else {
            Log.i("Imageuri", "in Else");
        }
    }

    /**
     * Rotates a bitmap by its EXIF orientation: 90, 180 or 270 degrees. Mirrored and unknown
     * orientations, and any IOException while reading the tag, return the bitmap unchanged.
     */
    private Bitmap imageOreintationValidator(Bitmap bitmap, String path) {

        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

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
     * Returns a rotated, filtered copy of source, or null if the allocation runs out of memory.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError error) {
        }
        return result;
    }

    private void imgcameraAnimation() {
        // One full 0 to 360 degree turn over 500 ms, eased at both ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(imgCamera, "rotation", 0f, 360f);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    /**
     * Neither helper uses the back stack. The commit is asynchronous, so the change appears only
     * once the transaction executes. replaceFragment allows state loss, because ParseData may
     * switch tabs after the user has left the screen.
     */
    private void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction() // add the fragment
                .add(R.id.fragmentContainer, fragment) // add the fragment in container
                .commit();
    }

    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    /**
     * Position 1 is cards, 2 exchange, 3 menu, and any other value profile (callers pass 4). The
     * chosen tab gets its "2" icon, the highlight text colour and a visible indicator; the other
     * three get their "1" icons, black text and hidden indicators.
     */
    private void selector(int position) {
        switch (position) {
            case 1:
                txtCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.card2, 0, 0);
                txtExchange.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.exchange1, 0, 0);
                txtMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search1, 0, 0);
                txtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile1, 0, 0);
                txtCards.setTextColor(Color.parseColor("#e45a00"));
                txtExchange.setTextColor(Color.BLACK);
                txtMenu.setTextColor(Color.BLACK);
                txtProfile.setTextColor(Color.BLACK);
                selectCard.setVisibility(View.VISIBLE);
                selectProfile.setVisibility(View.GONE);
                selectMenu.setVisibility(View.GONE);
                selectExchange.setVisibility(View.GONE);
                break;
            case 2:
                txtCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.card1, 0, 0);
                txtExchange.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.exchange2, 0, 0);
                txtMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search1, 0, 0);
                txtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile1, 0, 0);
                txtCards.setTextColor(Color.BLACK);
                txtExchange.setTextColor(Color.parseColor("#e45a00"));
                txtMenu.setTextColor(Color.BLACK);
                txtProfile.setTextColor(Color.BLACK);
                selectCard.setVisibility(View.GONE);
                selectProfile.setVisibility(View.GONE);
                selectMenu.setVisibility(View.GONE);
                selectExchange.setVisibility(View.VISIBLE);
                break;
            case 3:
                txtCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.card1, 0, 0);
                txtExchange.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.exchange1, 0, 0);
                txtMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search2, 0, 0);
                txtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile1, 0, 0);
                txtCards.setTextColor(Color.BLACK);
                txtExchange.setTextColor(Color.BLACK);
                txtMenu.setTextColor(Color.parseColor("#e45a00"));
                txtProfile.setTextColor(Color.BLACK);
                selectCard.setVisibility(View.GONE);
                selectProfile.setVisibility(View.GONE);
                selectMenu.setVisibility(View.VISIBLE);
                selectExchange.setVisibility(View.GONE);
                break;
            default:
                txtCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.card1, 0, 0);
                txtExchange.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.exchange1, 0, 0);
                txtMenu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search1, 0, 0);
                txtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile2, 0, 0);
                txtCards.setTextColor(Color.BLACK);
                txtExchange.setTextColor(Color.BLACK);
                txtMenu.setTextColor(Color.BLACK);
                txtProfile.setTextColor(Color.parseColor("#e45a00"));
                selectCard.setVisibility(View.GONE);
                selectProfile.setVisibility(View.VISIBLE);
                selectMenu.setVisibility(View.GONE);
                selectExchange.setVisibility(View.GONE);
        }
    }

    private void crop() {
        // Uses the bitmap already in SourceManager when there is one. Otherwise it crops the
        // stored picture Mat to the stored corners with PaperProcessor and converts the result
        // into an ARGB_8888 bitmap of the same size.
        Bitmap bitmap = null;
        if (SourceManager.Companion.getBitmap() == null) {
            Mat croppedPicture = new PaperProcessor().cropPicture(picture, getCorners(corners));
            bitmap = Bitmap.createBitmap(croppedPicture.width(), croppedPicture.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(croppedPicture, bitmap);
        } else {
            bitmap = SourceManager.Companion.getBitmap();
        }

        filename = UUID.randomUUID().toString() + ".png";

        // saveBitmap also records this path as the profile image, so each crop points the profile
        // at a new file.
        saveBitmap(bitmap, filename, sdcardPath);
        // Only value 2 goes on to text recognition; value 1 stops after saving.
        if (fromprofile == 2) {
            FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap);
            readText(image);
        }
    }

    private void readText(FirebaseVisionImage image) {
        // Recognition uses the Firebase on-device recognizer. checkModelDependencies only checks
        // whether the Mobile Vision detector is operational, and when it is not, nothing is
        // recognised.
        FirebaseVisionTextRecognizer textRecognizer = FirebaseVision.getInstance()
                .getOnDeviceTextRecognizer();

        if (checkModelDependencies()) {
            textRecognizer.processImage(image)
                    .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                        @Override
                        public void onSuccess(FirebaseVisionText firebaseVisionText) {
                            // The local string shadows the field. The field is appended to in the
                            // loop but then overwritten with the local value, so it ends up as
                            // each block's text followed by "\n". For example, blocks "A" and "B"
                            // give "A\nB\n".
                            String detectedText = "";
                            for (FirebaseVisionText.TextBlock block : firebaseVisionText.getTextBlocks()) {
                                String blockText = block.getText();
                                detectedText += blockText + "\n";
                                VcardActivity.this.detectedText += blockText + "\n";
                            }
                            System.out.print(detectedText);
                            VcardActivity.this.detectedText = detectedText;
                            Log.i("Detected Text", VcardActivity.this.detectedText);
                            // The text is passed through the constructor; execute takes no
                            // parameters.
                            new ParseData(VcardActivity.this.detectedText).execute();
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Only FirebaseMLException failures show a toast with the
                                    // message; any other failure ends the flow with no feedback.
                                    if (e instanceof FirebaseMLException) {
                                        Toast.makeText(VcardActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
        }

    }

    /**
     * Returns true when the detector is operational. Otherwise it shows a toast, adding "Low
     * Storage" when that broadcast is current, and returns false.
     */
    private boolean checkModelDependencies() {
        boolean isAvailable = false;
        TextRecognizer detector = new TextRecognizer.Builder(this)
                .build();
        // Check if the Text Recognizer is available.
        if (!detector.isOperational()) {
            // Note: The first time that an app using Text API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any text.
            String lowStorageErr = "";

            // On low storage the native libraries may not be downloadable, so say so in the message.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver registers nothing and returns the current sticky intent,
            // so a non-null result means the low-storage broadcast is active.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                lowStorageErr += "\nLow Storage";
            }

            String errorMsg = "Detector dependencies are not yet available for download." +
                    "\nProblems detected:" + lowStorageErr;

            Toast.makeText(VcardActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        } else isAvailable = true;
        return isAvailable;
    }

    private List<org.opencv.core.Point> getCorners(Corners corner) {
        return corner.getCorners();
    }

    /**
     * Saves bmp as a PNG named name under path. The preference path and ConstantsClass.profileFlag
     * are set before the write, so they change even when writing fails. PNG is lossless, so the
     * quality value 100 has no effect. Exceptions are only logged.
     */
    private void saveBitmap(Bitmap bmp, String name, String path) {
        try {
            File fileImage = new File(path, name);
            Timber.i("Saving File : %s", fileImage);
            Injection.repo().prefDataSource().setprofileimg(fileImage.getAbsolutePath());
            ConstantsClass.profileFlag = true;
            Log.i("IMG PATH", fileImage.getAbsolutePath());
            FileOutputStream out = new FileOutputStream(fileImage);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception exc) {
            Timber.i(exc);
        }
    }

    /**
     * Runs the line sorting on a background thread, because each word may trigger two DAO queries.
     * onPostExecute then refreshes the profile tab on the main thread.
     */
    private class ParseData extends AsyncTask<String, Void, String> {

        String[] sentences;
        /**
         * Address keywords. List.contains compares whole strings, so a word must equal an entry
         * after lowercasing; "(e)" matches only as a separate word.
         */
        private ArrayList<String> addressList = ArrayUtils.toArrayList(new String[]{"opp.", "opp", "college", "church", "zone", "mall", "shop", "near", "behind", "east", "west", "road", "zipcode", "street", "lane", "building", "apartment", "society", "chsl", "highway", "industries", "industrial", "eastern", "western", "northern", "southern", "sector", "(e)", "(w)", "off.", "off", "chawl", "bldg", "apt", "tower", "mansion", "chowk", "galli", "wing", "petrol pump"});
        /**
         * Designation keywords, matched per lowercased word in the same way, but checked after the
         * address test. A line holding both an address keyword and "manager" is filed as an
         * address.
         */
        private ArrayList<String> designationList = ArrayUtils.toArrayList(new String[]{"account", "accountant", "accounts", "director", "coordinator", "technician", "actuary", "analyst", "assistant", "clerk", "secretary", "receptionist", "services", "administrator", "administrative", "supervisor", "attorney", "trainer", "auditor", "librarian", "associate", "president", "manager", "operator", "inspector", "barista", "server", "aide", "catering", "sales", "programmer", "team", "leader", "vertical", "specialist", "producer", "executive", "foreman", "senior", "junior", "controller", "instructor", "educator", "clinician", "attendant", "superintendent", "lieutenant", "captain", "head", "lead", "representative", "coach", "engineer", "engineering", "architect", "worker", "technical", "machinist", "payroll", "intern", "recruiter", "dietitian", "scientist", "officer", "systems", "registrar", "developer", "software", "chairman", "ceo", "cto", "cfo", "it", "operations", "agent"});
        /**
         * Extensions with a leading dot, compared against the extension extracted from each line.
         */
        private ArrayList<String> domainList = ArrayUtils.toArrayList(new String[]{".aaa", ".abb", ".abc", ".ac", ".aco", ".ad", ".ads", ".ae", ".aeg", ".af", ".afl", ".ag", ".ai", ".aig", ".al", ".am", ".anz", ".ao", ".aol", ".app", ".aq", ".ar", ".art", ".as", ".at", ".au", ".aw", ".aws", ".ax", ".axa", ".az", ".ba", ".bar", ".bb", ".bbc", ".bbt", ".bcg", ".bcn", ".bd", ".be", ".bet", ".bf", ".bg", ".bh", ".bi", ".bid", ".bio", ".biz", ".bj", ".bm", ".bms", ".bmw", ".bn", ".bnl", ".bo", ".bom", ".boo", ".bot", ".box", ".br", ".bs", ".bt", ".buy", ".bv", ".bw", ".by", ".bz", ".bzh", ".ca", ".cab", ".cal", ".cam", ".car", ".cat", ".cba", ".cbn", ".cbs", ".cc", ".cd", ".ceb", ".ceo", ".cf", ".cfa", ".cfd", ".cg", ".ch", ".ci", ".ck", ".cl", ".cm", ".cn", ".co", ".com", ".cr", ".crs", ".csc", ".cu", ".cv", ".cw", ".cx", ".cy", ".cz", ".dad", ".day", ".dds", ".de", ".dev", ".dhl", ".diy", ".dj", ".dk", ".dm", ".dnp", ".do", ".dog", ".dot", ".dtv", ".dvr", ".dz", ".eat", ".ec", ".eco", ".edu", ".ee", ".eg", ".er", ".es", ".esq", ".et", ".eu", ".eus", ".fan", ".fi", ".fit", ".fj", ".fk", ".fly", ".fm", ".fo", ".foo", ".fox", ".fr", ".frl", ".ftr", ".fun", ".fyi", ".ga", ".gal", ".gap", ".gb", ".gd", ".gdn", ".ge", ".gea", ".gf", ".gg", ".gh", ".gi", ".gl", ".gle", ".gm", ".gmo", ".gmx", ".gn", ".goo", ".gop", ".got", ".gov", ".gp", ".gq", ".gr", ".gs", ".gt", ".gu", ".gw", ".gy", ".hbo", ".hiv", ".hk", ".hkt", ".hm", ".hn", ".hot", ".how", ".hr", ".ht", ".hu", ".ibm", ".ice", ".icu", ".id", ".ie", ".ifm", ".il", ".im", ".in", ".ing", ".ink", ".int", ".io", ".iq", ".ir", ".is", ".ist", ".it", ".itv", ".iwc", ".jcb", ".jcp", ".je", ".jio", ".jlc", ".jll", ".jm", ".jmp", ".jnj", ".jo", ".jot", ".joy", ".jp", ".ke", ".kfh", ".kg", ".kh", ".ki", ".kia", ".kim", ".km", ".kn", ".kp", ".kpn", ".kr", ".krd", ".kw", ".ky", ".kz", ".la", ".lat", ".law", ".lb", ".lc", ".lds", ".li", ".lk", ".llc", ".lol", ".lpl", ".lr", ".ls", ".lt", ".ltd", ".lu", ".lv", ".ly", ".ma", ".man", ".map", ".mba", ".mc", ".md", ".me", ".med", ".men", ".meo", ".mg", ".mh", ".mil", ".mit", ".mk", ".ml", ".mlb", ".mls", ".mm", ".mma", ".mn", ".mo", ".moe", ".moi", ".mom", ".mov", ".mp", ".mq", ".mr", ".ms", ".msd", ".mt", ".mtn", ".mtr", ".mu", ".mv", ".mw", ".mx", ".my", ".mz", ".na", ".nab", ".nba", ".nc", ".ne", ".nec", ".net", ".new", ".nf", ".nfl", ".ng", ".ngo", ".nhk", ".ni", ".nl", ".no", ".now", ".np", ".nr", ".nra", ".nrw", ".ntt", ".nu", ".nyc", ".nz", ".obi", ".off", ".om", ".one", ".ong", ".onl", ".ooo", ".org", ".ott", ".ovh", ".pa", ".pay", ".pe", ".pet", ".pf", ".pg", ".ph", ".phd", ".pid", ".pin", ".pk", ".pl", ".pm", ".pn", ".pnc", ".pr", ".pro", ".pru", ".ps", ".pt", ".pub", ".pw", ".pwc", ".py", ".qa", ".qvc", ".re", ".red", ".ren", ".ril", ".rio", ".rip", ".ro", ".rs", ".ru", ".run", ".rw", ".rwe", ".sa", ".sap", ".sas", ".sb", ".sbi", ".sbs", ".sc", ".sca", ".scb", ".sd", ".se", ".ses", ".sew", ".sex", ".sfr", ".sg", ".sh", ".si", ".sj", ".sk", ".ski", ".sky", ".sl", ".sm", ".sn", ".so", ".soy", ".sr", ".srl", ".srt", ".st", ".stc", ".su", ".sv", ".sx", ".sy", ".sz", ".tab", ".tax", ".tc", ".tci", ".td", ".tdk", ".tel", ".tf", ".tg", ".th", ".thd", ".tj", ".tjx", ".tk", ".tl", ".tm", ".tn", ".to", ".top", ".tr", ".trv", ".tt", ".tui", ".tv", ".tvs", ".tw", ".tz", ".ua", ".ubs", ".ug", ".uk", ".uno", ".uol", ".ups", ".us", ".uy", ".uz", ".va", ".vc", ".ve", ".vet", ".vg", ".vi", ".vig", ".vin", ".vip", ".vn", ".vu", ".wed", ".wf", ".win", ".wme", ".wow", ".ws", ".wtc", ".wtf", ".xin"});
        /**
         * Eight or more digits in a row, checked after spaces are removed.
         */
        private String mobileRegex = "[0-9]{8,}";
        String name, company, designation, address, email, website;
        String contactNumber;
        /**
         * Rebuilt after each contact line by splitting everything collected so far on "/" or a
         * newline.
         */
        String[] multipleContacts = null;

        /**
         * Every field starts empty so the appends below can test for emptiness. Empty input gives
         * one empty sentence, which matches nothing and leaves every field empty.
         */
        public ParseData(String detectedText) {
            name = "";
            company = "";
            designation = "";
            address = "";
            email = "";
            contactNumber = "";
            website = "";
            sentences = detectedText.split("\n");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each line is put into at most one field, in this order: contact number, then email
            // or website, then address, designation, company or name. A line that matches nothing
            // is dropped.
            for (String s : sentences) {
                // Splits on a single space or a single comma, so ", " produces an empty word,
                // which matches no list and is usually not found in the database.
                String[] words = s.split("[ ,]");
                Timber.i("Sentence : %s", s);
                // Only spaces are removed. "98 765 43210" becomes 10 digits and counts as a
                // number, while "98-765-43210" never has 8 digits in a row and does not.
                String noSpaceS = s.replaceAll(" ", "");
                // A run of 8+ digits marks the line as a contact number
                if (noSpaceS.length() > noSpaceS.replaceAll(mobileRegex, "").length()) {
                    // The original line, spaces included, is appended, with a newline between
                    // multiple numbers.
                    contactNumber += (contactNumber.length() == 0) ? s : "\n" + s;
                    multipleContacts = contactNumber.split("[/\n]");
                } else {
                    // The greedy first group makes this keep the last ".xx" or ".xxx", and the
                    // whole line is replaced by that extension. A line ending in ".com" yields
                    // ".com", and one ending in ".co.in" yields ".in". A line with no match comes
                    // back unchanged, so it is normally not found in domainList.
                    String domainExtension = s.replaceAll("(.+)(\\.[a-z]{2,3})(.*)", "$2");
                    Timber.i("Domain Extension %s ", domainExtension);
                    if (!domainList.contains(domainExtension)) {
                        for (String word : words) {
                            word = word.trim();
                            // The comma test does not depend on the word, so any line with a comma
                            // is filed as an address on its first word.
                            if (s.contains(",") || (addressList.contains(word.toLowerCase()))) {
                                address += (address.length() == 0) ? s : "\n" + s;
                                break;
                            } else if ((designationList.contains(word.toLowerCase()))) {
                                designation += (designation.length() == 0) ? s : "\n" + s;
                                break;
                            } else if (appNameDatabase.nameDataDao().getCompanyName(word) != null) {
                                company += (company.trim().length() == 0) ? s : "\n" + s;
                                break;
                            } else if (appNameDatabase.nameDataDao().getName(word) != null) {
                                name += (name.trim().length() == 0) ? s : "\n" + s;
                                break;
                            }
                        }
                    } else {
                        if (s.contains("@")) {
                            email += (email.length() == 0) ? s : "\n" + s;
                        } else {
                            website += (website.length() == 0) ? s : "\n" + s;
                        }
                    }
                }

            }

            // The JSON replaces the stored user data. jsonPrepare reads the Id from the old stored
            // data first, so the Id carries over.
            String finalJson = jsonPrepare(name, designation, email, contactNumber, address, website, company);
            Log.i("Scanned Data", finalJson);

            Injection.repo().prefDataSource().setUserData(finalJson);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A new ProfileFragment replaces the cached one, so the click below swaps in a freshly
            // created fragment rather than reusing the old instance.
            profileFragment = new ProfileFragment();
            txtProfile.performClick();
        }
    }

    /**
     * Builds the profile JSON with fixed keys, an empty Country and the login mobile number.
     * Precondition: stored user data must exist and parse as UserData. Only JSONException is
     * caught, and it leaves the object partly filled.
     */
    String jsonPrepare(String name, String designation, String email, String contactNumber, String address, String website, String organization) {
        JSONObject obj = new JSONObject();
        try {
            String userData = Injection.repo().prefDataSource().getUserData();
            obj.put("Id", new Gson().fromJson(userData, UserData.class).getId());
            obj.put("Name", name);
            obj.put("ContactNo", contactNumber);
            obj.put("EmailId", email);
            obj.put("Designation", designation);
            obj.put("Address", address);
            obj.put("Website", website);
            obj.put("Country", "");
            obj.put("Organization", organization);
            obj.put("LoginMobileNumber", ConstantsClass.userNumber);
            Log.i("User Data", obj.toString());
        } catch (JSONException exc) {
        }
        return obj.toString();
    }

    @Override
    public void onBackPressed() {
        builder.setMessage("Are you sure you want to Exit from App?").setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(VcardActivity.this, ValidateMpinActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setTitle("Confirmation?");
        alert.show();
    }
}
