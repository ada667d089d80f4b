/*
 * Builds a fixed set of contact fields into a JSON string, appends a suffix to it, and shows the
 * result as a 500 by 500 QR code in the activity's image view. onCreate sets the layout before
 * calling init, because init looks up the image view in that layout. init then passes the string
 * to TextToImageEncode, which turns ZXing's bit matrix into a bitmap. The window is flagged
 * secure, which keeps its content out of screenshots and off non-secure displays.
 */
package com.cyralia.connected.ui.generatedqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.cyralia.connected.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateQRActivity extends AppCompatActivity {
    String data;
    ImageView imgGeneratedQr;

    /**
     * Side length in pixels requested from the encoder; it is also the row stride when pixels are
     * copied into the bitmap.
     */
    private final static int QRcodeWidth = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        init();
    }

    private void init(){
        imgGeneratedQr = findViewById(R.id.imgGeneratedQr);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name","Jane Doe");
            jsonObject.put("Address", "1 Sample Road, Example City - 00 Exampleland");
            jsonObject.put("Company", "Examplecorp");
            jsonObject.put("Designation","Vertical Head");
            jsonObject.put("Email","jane.doe@examplecorp.example");
            jsonObject.put("Number","5550100100");
            jsonObject.put("Web","examplecorp.example");
            Log.i("JSON",jsonObject.toString());
            // The encoded text is the JSON followed directly by the suffix string, so a scanner
            // receives both as one string.
            data = jsonObject.toString()+"examplecorp";
            Log.i("Append JSON",data);
        } catch (JSONException e) {
        }

        Bitmap bitmap = null;
        try {
            bitmap = TextToImageEncode(data);
            imgGeneratedQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }
    }

    private Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Null hints leave error correction and the quiet-zone margin at the library defaults.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );
        } catch (IllegalArgumentException Illegalargumentexception) {

            // Returning null here makes setImageBitmap clear the image view instead of showing a
            // code.
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Pixels are stored row by row, so module (x, y) lands at y * width + x. With
                // width 500, the module at x 3, y 2 goes to index 1003. Set modules take the black
                // colour resource and unset ones take white.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
