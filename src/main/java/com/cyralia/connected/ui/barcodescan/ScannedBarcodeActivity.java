package com.cyralia.connected.ui.barcodescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.cyralia.connected.R;
import com.cyralia.connected.base.Tags;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Receives a card by QR code: takes a photo with the camera app, reads the QR code in it and
 * opens CardDetailActivity with the text under "scandata", or "No Data Available" when no code
 * was found. A cancelled photo just closes this screen.
 */
public class ScannedBarcodeActivity extends AppCompatActivity {

    private static final int TAKE_PICTURE = 1;
    private static final String PHOTO_PATH = "photo path";
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        // After a recreation the camera is already open; only the photo's path is restored.
        if (savedInstanceState == null) {
            dispatchTakePictureIntent();
        } else if (savedInstanceState.getString(PHOTO_PATH) != null) {
            photoFile = new File(savedInstanceState.getString(PHOTO_PATH));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(PHOTO_PATH, photoFile.getAbsolutePath());
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID().toString() + ".jpg");
        Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.cyralia.connected.provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePictureIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && photoFile != null) {
            String scanData = "No Data Available";
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            if (bitmap != null) {
                String text = decodeQr(bitmap);
                if (text != null) {
                    scanData = text;
                }
            }
            // The photo is only needed for reading the code.
            photoFile.delete();
            startActivity(new Intent(this, CardDetailActivity.class).putExtra(Tags.SCANDATA, scanData));
        }
        finish();
    }

    /**
     * Returns the text of the QR code in the bitmap, or null when there is none.
     */
    private String decodeQr(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            Log.i("ScannedBarcode", "no QR code in the photo");
            return null;
        }
    }
}
