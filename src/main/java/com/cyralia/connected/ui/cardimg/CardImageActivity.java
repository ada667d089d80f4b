/*
 * Shows the front and back images of one saved card and lets the user add a scanned back image to
 * it. In mode 0 the card comes from the intent extras into ConstantsClass. databaseretrivedata
 * then asks the server for the user's cards, rebuilds the local card table, reads the current card
 * by ConstantsClass.cardId and passes its image paths to setimgView. setimgView starts one
 * ImageRetrive download for each non-empty image. Tapping the add-back text or the back image
 * opens ScanActivity with mode 3. When this activity starts in mode 3, crop builds a bitmap from
 * the scan held in SourceManager, and saveBitmap stores it as a PNG, records its path locally and
 * uploads it with the card's fields through addCard.
 */
package com.cyralia.connected.ui.cardimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.Message;
import com.cyralia.connected.reader.processor.PaperProcessor;
import com.cyralia.connected.reader.utils.Corners;
import com.cyralia.connected.reader.utils.SourceManager;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.scanner.scan.ScanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

public class CardImageActivity extends AppCompatActivity {
    SubsamplingScaleImageView imgFullCard, imgFullBackCard;
    TextView txtAddBack;
    ProgressBar cardimgProg;
    String imgpath;
    String backimgpath;
    UserCardData userCardData;
    int cardposiotion;
    /**
     * Field initializers run when the activity instance is built, so crop uses the scan matrix and
     * corners SourceManager held at that moment, not any that are set later.
     */
    private Mat picture = SourceManager.Companion.getPic();
    private Corners corners = SourceManager.Companion.getCorners();
    /**
     * Mode taken from the "profile fragment" extra. It stays 0 when there are no extras, and mode
     * 3 makes onCreate call crop.
     */
    int inCardImage;
    String filename = "";
    /**
     * Scanned back images are written under the app's image folder.
     */
    String sdcardPath = ConstantsClass.sdcardPath;
    private AppDatabase appDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_image);
        // FLAG_SECURE stops screenshots and screen recording of this window, and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        if (getIntent().getExtras() != null) {
            inCardImage = getIntent().getIntExtra("profile fragment", 0);
            Log.i("IN Card Image", "" + inCardImage);
            // Mode 0, the default when the extra is absent, reads the card from the extras into
            // ConstantsClass. Any other mode, such as 3 on return from scanning, relies on
            // whatever an earlier visit left in ConstantsClass.userCardData and cardId.
            if (inCardImage == 0) {
                cardposiotion = getIntent().getExtras().getInt("card position");
                userCardData = getIntent().getExtras().getParcelable("userData");
                Log.i("USerCArd", "" + userCardData.getCusName());
                ConstantsClass.userCardData = userCardData;
                // The card id, not the "card position" extra, becomes ConstantsClass.cardId.
                // Both the back-image path update and the local card lookup are keyed by it.
                ConstantsClass.cardId = ConstantsClass.userCardData.getId();
                Log.i("Card Position in Crad", String.valueOf(ConstantsClass.cardId));
            }
        }
        // initViews must run before the task starts, because the task's onPreExecute and
        // doInBackground use cardimgProg and appDatabase, which initViews sets.
        initViews();
        new databaseretrivedata().execute();
        clickToViews();
        // In mode 3 the back image is saved and uploaded straight away on the main thread, while
        // the fetch task started above runs alongside it.
        if (inCardImage == 3) {
            crop();
        }
    }

    /**
     * Uses the bitmap SourceManager already holds if there is one. Otherwise it crops the stored
     * matrix to the stored corners with PaperProcessor and copies the result into an ARGB_8888
     * bitmap of the same size, for example an 800 by 500 crop gives an 800 by 500 bitmap.
     */
    private void crop() {
            Bitmap curBit;
            if (SourceManager.Companion.getBitmap() == null) {
                Mat cropped = new PaperProcessor().cropPicture(picture, getCorners(corners));
                curBit = Bitmap.createBitmap(cropped.width(), cropped.height(), Bitmap.Config.ARGB_8888);
                org.opencv.android.Utils.matToBitmap(cropped, curBit);
            } else {
                curBit = SourceManager.Companion.getBitmap();
            }
        // A random UUID name gives every scan its own file, so earlier back images are never
        // overwritten.
        filename = UUID.randomUUID().toString() + ".png";
        saveBitmap(curBit, filename, sdcardPath);
    }
    private void saveBitmap(Bitmap curBit, String filename, String sdcardPath) {
        try {
            File file = new File(sdcardPath, filename);
            Timber.i("Saving File : %s", file);
            // The absolute path is recorded in the local table as the back image of the card whose
            // id is ConstantsClass.cardId, and this happens before the PNG is written.
            Injection.repo().localDB().backcardimgupdate(file.getAbsolutePath(), ConstantsClass.cardId);
            Log.i("IMG PATH123", file.getAbsolutePath());
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
                // format.
                curBit.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                // If writing fails, the error message is shown and the method returns, so no
                // upload is made.
                Toast.makeText(CardImageActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            Log.i("BACK IMG PATH", file.getAbsolutePath());
            JSONObject jsonObject = new JSONObject();
            try {
                // Stored phone numbers are newline-separated; the API expects up to five fields
                String[] contactnos = {"", "", "", "", ""};
                // For example "111\n222" splits into two entries and slots three to five stay
                // empty strings. A sixth number would index past the array, and that exception
                // goes to the outer catch, so no request is sent.
                String[] contactno = ConstantsClass.userCardData.getPhoneNo().split("\n");
                for (int i = 0; i < contactno.length; i++) {
                    contactnos[i] = contactno[i];
                }
                jsonObject.put("Timestamp", ConstantsClass.timestamp);
                jsonObject.put("Id", ConstantsClass.userCardData.getId());
                jsonObject.put("Name", ConstantsClass.userCardData.getCusName());
                jsonObject.put("Country", ConstantsClass.userCardData.getCountry());
                jsonObject.put("Organization", ConstantsClass.userCardData.getComanyName());
                jsonObject.put("ContactNo", contactnos[0]);
                jsonObject.put("ContactNo2", contactnos[1]);
                jsonObject.put("ContactNo3", contactnos[2]);
                jsonObject.put("ContactNo4", contactnos[3]);
                jsonObject.put("ContactNo5", contactnos[4]);
                jsonObject.put("Address", ConstantsClass.userCardData.getAddress());
                // The group position is stored as a string. A value that is not a number throws
                // here and ends at the outer catch with no upload. Cards loaded by the fetch task
                // have an empty position replaced by "0".
                jsonObject.put("Groupid", Integer.valueOf(ConstantsClass.userCardData.getGrpNamePosition()));
                jsonObject.put("Profile", "");
                jsonObject.put("Designation", ConstantsClass.userCardData.getDesignation());
                jsonObject.put("Userid", ConstantsClass.loginUserid);
                jsonObject.put("EmailId", ConstantsClass.userCardData.getEmail());
                jsonObject.put("Website", ConstantsClass.userCardData.getWebsite());
                // The back image travels as its own multipart part, so the JSON field is left
                // empty. No front image or profile is sent with this request.
                jsonObject.put("Backimg", "");
                jsonObject.put("Createdby", ConstantsClass.createdby);
                jsonObject.put("Createdby_Name", ConstantsClass.Createdby_Name);
                jsonObject.put("AddNote", ConstantsClass.userCardData.getAddNote());
                jsonObject.put("AddNote", ConstantsClass.userCardData.getAddNote());
                jsonObject.put("AddNote", ConstantsClass.userCardData.getAddNote());
                jsonObject.put("City", ConstantsClass.userCardData.getCity());
                jsonObject.put("Alumni", ConstantsClass.userCardData.getAlumini());
                jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                // A copy without apptoken is made only for logging. The object that is sent still
                // carries the token.
                JSONObject loggedObject = new JSONObject(jsonObject.toString());
                loggedObject.remove("apptoken");
                Log.i("add card card img", loggedObject.toString());
            } catch (JSONException e) {
            }
            // The JSON is encrypted as a whole with Encryption.encryptString and sent as a
            // plain-text part, and the server reply is decrypted the same way in onSuccess.
            RequestBody cardJsonBody = RequestBody.create(MediaType.parse("text/plain"), Encryption.encryptString(jsonObject.toString()));
            RequestBody requestBodyback = RequestBody.create(MediaType.parse("image/*"), file);
            // No front part is built, so this request carries only the back image.
            MultipartBody.Part multipartBodyFront = null;
            MultipartBody.Part multipartbodyback;
            // The part is named "Backimg" and uses the file's UUID name as its file name.
            multipartbodyback = MultipartBody.Part.createFormData("Backimg", file.getName(), requestBodyback);
            Injection.repo().remoteDataSource().addCard(cardJsonBody, multipartBodyFront, multipartbodyback, new DataSource.IResponseListener<String>() {
                @Override
                public void onSuccess(@NonNull String result) {
                    String jsonData = Encryption.decryptString(result);
                    Log.i("Dec DATA suc", jsonData);
                    Gson gson = new Gson();
                    IciciMainRes resultModal = gson.fromJson(jsonData, IciciMainRes.class);
                    Log.i("Success card img", resultModal.toString());

                    // The reply must echo the session timestamp in ConstantsClass.timestamp,
                    // ignoring case, or only the "Security issue" toast is shown and nothing else
                    // happens.
                    if (resultModal.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                        Log.i("Add card", resultModal.toString());
                        // The outer reply holds the inner reply as a JSON string, so Gson parses a
                        // second time to reach the status and message.
                        IciciSecMainRes secModal = gson.fromJson(resultModal.getResponse(), IciciSecMainRes.class);
                        // A reply token that differs from the stored app token opens login and
                        // finishes every activity in this task; nothing else runs.
                        if (!resultModal.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                            startActivity(new Intent(CardImageActivity.this, LoginActivity.class));
                            finishAffinity();
                            return;
                        }
                        Log.i("add carddata", secModal.getMessage());
                        Log.i("addcard data", secModal.getmData());
                        // On success, VcardActivity is opened and the fetch task runs again, so
                        // the local table picks up the new back image. This activity is not
                        // finished here.
                        if (secModal.getStatus()) {
                            startActivity(new Intent(CardImageActivity.this, VcardActivity.class));
                            new databaseretrivedata().execute();
                        } else {
                            Toast.makeText(CardImageActivity.this, "" + secModal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CardImageActivity.this, "Security issue", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(@NonNull String msg) {
                    Toast.makeText(CardImageActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    Log.i("ERROR", msg);
                }

                @Override
                public void onAutoLogout() {

                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request, including the array and
            // number errors above, is only logged.
            Timber.i(e);
            Log.i("Error == ", "" + e);
        }
    }
    private List<Point> getCorners(Corners corners) {
        return corners.getCorners();
    }

    /**
     * Both listeners open ScanActivity in mode 3 and then finish this instance, so it does not
     * stay on the back stack beneath the scanner.
     */
    private void clickToViews() {
        txtAddBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardImageActivity.this, ScanActivity.class);
                intent.putExtra("profile fragment", 3);
                startActivity(intent);
                finish();
            }
        });
        imgFullBackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardImageActivity.this, ScanActivity.class);
                intent.putExtra("profile fragment", 3);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Expects imgpath and backimgpath to have been set by the fetch task's onPostExecute, each
     * either "" or a full URL. An empty front path shows the default card on both sides without
     * looking at the back path.
     */
    private void setimgView() throws MalformedURLException {
        if (imgpath.equals("")) {
            imgFullCard.setImage(ImageSource.resource(R.drawable.defaultcard));
            imgFullBackCard.setImage(ImageSource.resource(R.drawable.defaultcard));
        } else {
            Log.i("Image Path", new File(imgpath).getAbsolutePath());
            new ImageRetrive(imgpath, true).execute();
            // With no back image, the default card is shown and the add-back text stays visible.
            // Otherwise the back image is downloaded and the text is hidden, so the back image
            // itself becomes the way to rescan.
            if (backimgpath.equalsIgnoreCase("")) {
                imgFullBackCard.setImage(ImageSource.resource(R.drawable.defaultcard));
                Log.i("Back Image Path", "NULL");
            } else {
                Log.i("Back Image Path", new File(backimgpath).getAbsolutePath());
                new ImageRetrive(backimgpath, false).execute();
                txtAddBack.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        imgFullCard = findViewById(R.id.imgFullCard);
        imgFullBackCard = findViewById(R.id.imgFullBackCard);
        txtAddBack = findViewById(R.id.txtAddBack);
        cardimgProg = findViewById(R.id.cardimgProg);
        // The database instance is obtained with the application context, so it does not hold a
        // reference to this activity.
        appDatabase = AppDatabase.getInstance(getApplicationContext());

    }

    /**
     * Each execute uses a new instance, so userCardDataList starts empty on every run. The card
     * found here is kept in mainUserCardData for onPostExecute on the main thread.
     */
    public class databaseretrivedata extends AsyncTask<Void, Void, Void> {
        UserCardData mainUserCardData;
        final List<UserCardData> userCardDataList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cardimgProg.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The fetch request carries the session timestamp, user id, creator and app token, and
            // the same timestamp is checked again in the reply.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Timestamp", ConstantsClass.timestamp);
                jsonObject.put("Userid", ConstantsClass.loginUserid);
                jsonObject.put("Createdby", ConstantsClass.createdby);
                jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                Injection.repo().remoteDataSource().fetchData(
                        jsonObject,
                        new DataSource.IResponseListener<IciciMainRes>() {
                            @Override
                            public void onSuccess(@NonNull IciciMainRes mainModal) {
                                if (mainModal.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                    // All local cards are deleted as soon as the timestamp
                                    // matches, before the token check. A token mismatch therefore
                                    // leaves the table empty and opens login.
                                    appDatabase.dataDao().deleteUserCard();
                                    Log.i("Fetch card", mainModal.toString());
                                    Gson gson = new Gson();
                                    IciciSecMainRes secModal = gson.fromJson(mainModal.getResponse(), IciciSecMainRes.class);
                                    // A reply token that differs from the stored app token opens
                                    // login, finishes every activity in the task, and skips the
                                    // insert.
                                    if (!mainModal.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(CardImageActivity.this, LoginActivity.class));
                                        finishAffinity();
                                        return;
                                    }
                                    Log.i("data", secModal.getMessage());
                                    Log.i("card data", secModal.getmData());
                                    // A TypeToken keeps the element type of the generic list,
                                    // which Gson needs to build Message objects rather than plain
                                    // maps.
                                    Type listDate = new TypeToken<ArrayList<Message>>() {
                                    }.getType();
                                    List<Message> dataList = new Gson().fromJson(secModal.getmData(), listDate);
                                    // If the data string parses to null, nothing is inserted and
                                    // the table stays empty after the delete above.
                                    if (dataList != null) {
                                        Log.i("card data", dataList.toString());
                                        for (int i = 0; i < dataList.size(); i++) {
                                            // An empty favourite is set to "0" so that
                                            // Integer.parseInt below gets a number, and an empty
                                            // group position is set to "0" in the same way.
                                            if (dataList.get(i).getFav().equalsIgnoreCase("")) {
                                                dataList.get(i).setFav("0");
                                            }
                                            if (dataList.get(i).getGrpNamePosition().equalsIgnoreCase(""))
                                                dataList.get(i).setGrpNamePosition("0");

                                            // The five number fields are joined into one
                                            // newline-separated string, with empty ones skipped.
                                            // For example "111", "", "222", "", "" becomes
                                            // "111\n222", which is the form saveBitmap splits back
                                            // apart.
                                            String[] contactnos = {dataList.get(i).getContactNo(), dataList.get(i).getContactNo2(), dataList.get(i).getContactNo3(), dataList.get(i).getContactNo4(), dataList.get(i).getContactNo5()};
                                            String Contcat = "";
                                            for (int j = 0; j < contactnos.length; j++) {
                                                if (!contactnos[j].equalsIgnoreCase("")) {
                                                    Contcat = Contcat + (Contcat.length() == 0 ? "" : "\n") + contactnos[j];
                                                }
                                            }
                                            UserCardData userCard = new UserCardData(dataList.get(i).getCusName(),
                                                    dataList.get(i).getComanyName(),
                                                    dataList.get(i).getDesignation(),
                                                    Contcat,
                                                    dataList.get(i).getAddress(),
                                                    dataList.get(i).getEmail(),
                                                    dataList.get(i).getWebsite(),
                                                    dataList.get(i).getImgPath(),
                                                    dataList.get(i).getGrpNamePosition(),
                                                    dataList.get(i).getBackImgPath(),
                                                    Integer.parseInt(dataList.get(i).getFav()),
                                                    dataList.get(i).getCity(),
                                                    dataList.get(i).getCountry(),
                                                    dataList.get(i).getAddNote(),
                                                    dataList.get(i).getAlumini());
                                            // The server id is kept as the local id so
                                            // getUserCardData(ConstantsClass.cardId) can
                                            // find the row.
                                            userCard.setId(dataList.get(i).getId());
                                            userCardDataList.add(userCard);
                                        }
                                        Log.i("USERCARD Size", "" + userCardDataList.size());
                                        // All cards from this reply are inserted with one call,
                                        // replacing the rows deleted above.
                                        appDatabase.dataDao().insertAllUsers(userCardDataList);
                                    }
                                } else
                                    Toast.makeText(CardImageActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();

                            }


                            @Override
                            public void onError(@NonNull String msg) {
                                Toast.makeText(CardImageActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAutoLogout() {

                            }
                        }
                );
            } catch (JSONException e) {
                Log.i("EXCEPTION", "" + e);
            }
            // The card is read from the local table by ConstantsClass.cardId. Its contents
            // are whatever the table holds when this line runs.
            mainUserCardData = appDatabase.dataDao().getUserCardData(ConstantsClass.cardId);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cardimgProg.setVisibility(View.GONE);
            // A card missing from the local table (deleted meanwhile, or no card id) has no
            // images to show.
            if (mainUserCardData == null) {
                return;
            }
            // An empty path stays empty so that setimgView shows the default image. Any other path
            // is joined to ConstantsClass.ImgBaseURl, so "a.png" becomes the base URL followed by
            // "a.png".
            if (mainUserCardData.getImgPath().equalsIgnoreCase("")) {
                imgpath = mainUserCardData.getImgPath();
            } else {
                imgpath = ConstantsClass.ImgBaseURl + mainUserCardData.getImgPath();
            }
            Log.i("front", imgpath);
            if (mainUserCardData.getBackImgPath().equalsIgnoreCase("")) {
                backimgpath = mainUserCardData.getBackImgPath();
            } else {
                backimgpath = ConstantsClass.ImgBaseURl + mainUserCardData.getBackImgPath();
            }
            Log.i("back", backimgpath);
            try {
                setimgView();
            } catch (MalformedURLException e) {

            }
        }
    }

    /**
     * Downloads one image URL in the background and shows it in the front or back view, chosen by
     * isfront. Its own imgpath field hides the activity field of the same name.
     */
    public class ImageRetrive extends AsyncTask<Void, Void, Void> {
        Bitmap myBitmap;
        String imgpath;
        boolean isfront;

        public ImageRetrive(String imgpath, boolean isfront) {
            this.imgpath = imgpath;
            this.isfront = isfront;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shared with the other tasks, and each task hides it when it
            // finishes, even if another task is still running.
            cardimgProg.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The image is fetched over HttpURLConnection and decoded straight from the
                // stream. decodeStream returns null for data it cannot decode, and an IOException
                // leaves myBitmap null as well.
                URL url = new URL(imgpath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);


            } catch (IOException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cardimgProg.setVisibility(View.GONE);
            // With no bitmap, the target view is left as it was and the progress bar is still
            // hidden.
            if (myBitmap != null) {
                if (isfront) {
                    imgFullCard.setImage(ImageSource.bitmap(myBitmap));
                } else {
                    imgFullBackCard.setImage(ImageSource.bitmap(myBitmap));
                }
            }
        }
    }
}
