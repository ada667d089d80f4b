/*
 * Shows a cropped picture and the text found in it: the picture and its corner points come from
 * SourceManager when the activity object is built, PaperProcessor crops the picture to those
 * corners, and the result becomes a Bitmap used both for the preview and for on-device text
 * recognition. Recognition starts only after a check that the text model is available; on success
 * the recognised blocks fill the text view and detectedText, and on failure the error message is
 * shown instead. A delayed task logs detectedText three seconds after onCreate.
 */
package com.cyralia.connected.reader.show;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.cyralia.connected.R;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.reader.processor.PaperProcessor;
import com.cyralia.connected.reader.utils.Corners;
import com.cyralia.connected.reader.utils.SourceManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

public class ShowActivity extends AppCompatActivity {
    /**
     * Read once when the object is constructed, before onCreate, so SourceManager must already
     * hold the picture and corners when the activity is launched; later changes there are not
     * seen.
     */
    private Mat picture = SourceManager.Companion.getPic();
    private Corners corners = SourceManager.Companion.getCorners();
    private ImageView cropPreview;

    private TextView textView;
    private HashMap<String, String> details;
    private RecyclerView recyclerView;
    AppDatabase appDatabase;

    TextView txtName;
    TextView txtCompany;
    TextView txtDesignation;
    TextView txtAddress;
    TextView txtEmail;
    String name = "Name";
    String compnay = "company";
    String designation = "designation";
    String address = "address";
    String email = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show);
        appDatabase = AppDatabase.getInstance(getApplicationContext());

        //bind views
        cropPreview = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        txtName = findViewById(R.id.txtName);
        txtCompany = findViewById(R.id.txtCompany);
        txtDesignation = findViewById(R.id.txtDesignation);
        txtAddress = findViewById(R.id.txtAddress);
        txtEmail = findViewById(R.id.txtEmail);

        // An exception thrown while cropping, converting or starting recognition is caught here so
        // onCreate still completes; errors reported later by the recognition task go to its
        // failure listener instead.
        try {
            crop();
        } catch (Exception e) {
            Runnable r = new Runnable() {
                public void run() {
                    readText();
                }
            };

            textView.postDelayed(r, 3000);
        }

        // The Handler uses the main thread's looper; after 3000 ms it logs detectedText as it
        // stands then, which is still empty if recognition has not finished.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Log.i("Detected Text", detectedText);
            }
        };

        handler.postDelayed(r, 3000);

    }

    /**
     * Starts as an empty string so the delayed log never receives null.
     */
    private String detectedText = "";

    private void crop() {
        Mat mat = new PaperProcessor().cropPicture(picture, getCorners(corners));

        // The Bitmap takes the Mat's width and height because Utils.matToBitmap needs both to be
        // the same size.
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);

        cropPreview.setImageBitmap(bitmap);
        readText(FirebaseVisionImage.fromBitmap(bitmap));
    }

    private List<Point> getCorners(Corners corners) {
        return corners.getCorners();
    }

    private void readText(FirebaseVisionImage image) {

        FirebaseVisionTextRecognizer detector = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        // If the model check fails, no recognition runs and the text view keeps its previous
        // content; the check shows its own toast.
        if (checkModelDependencies()) {
            detector.processImage(image)
                    .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                        @Override
                        public void onSuccess(FirebaseVisionText texts) {
                            details = new HashMap<>();
                            String t = "";
                            // Each block adds its text plus a newline, so blocks A1 and B2 give t
                            // = A1\nB2\n and the view shows [A1\nB2\n].
                            for (FirebaseVisionText.TextBlock block : texts.getTextBlocks()) {
                                t += block.getText() + "\n";
                                detectedText += block.getText() + "\n";
                                for (FirebaseVisionText.Line line : block.getLines()) {
                                    parseData(line.getText());
                                }
                            }
                            textView.setText(String.format("[%s]", t));
                            System.out.print(t);
                            // detectedText was appended to inside the loop; this assignment
                            // replaces it with t, so it ends up holding only this run's text.
                            detectedText = t;
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // Only FirebaseMLException failures get a toast; the message
                                    // of every failure is written to the text view.
                                    if (e instanceof FirebaseMLException) {
                                        Toast.makeText(ShowActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    System.out.print(e);
                                    textView.setText(e.getMessage());
                                }
                            });
        }
    }

    private boolean checkModelDependencies() {
        // A separate TextRecognizer is built only to ask isOperational, and it is released on both
        // branches before returning.
        TextRecognizer detector = new TextRecognizer.Builder(this).build();
        boolean isAvailable = false;
        if (detector.isOperational()) {
            isAvailable = true;
        } else {
            String lowstorageerror = "";
            lowstorageerror += "Detector dependencies are not yet available for download.";
            lowstorageerror += "\nProblems detected:";

            // Check for low storage.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the sticky storage-low broadcast if one is
            // current, so a non-null result means storage is low right now.
            boolean hasLowstorage = registerReceiver(null, lowstorageFilter) != null;
            if (hasLowstorage) {
                lowstorageerror += "\nLow Storage";
            }

            Toast.makeText(this, lowstorageerror, Toast.LENGTH_SHORT).show();
        }
        detector.release();
        return isAvailable;
    }

    private void detectData() {
        try {
            IOUtils.toString((InputStream) null);
            IOUtils.closeQuietly((InputStream) null);
        } catch (Exception e) {
            Timber.i(e);
        }

        details = new HashMap<>();
        dataDump();
    }

    private boolean match(String expression, String input) {
        String pattern = "(" + expression.toLowerCase().trim() + ")\\s";
        return Pattern.compile(pattern).matcher(input).find();
    }

    private void parseData(String detectedText) {
    }

    private void readText() {
    }

    private void dataDump() {
    }
}
