/*
 * Encodes a string as a 500 by 500 QR code with ZXing and paints it into a Bitmap. Each matrix
 * cell becomes one black or white pixel, using colours read from the app resources.
 */
package com.cyralia.connected.ui.dash.exchangefragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.cyralia.connected.R;

public class ExchangePresenter implements ExchangeContract.ExPresenter {

    private static final int QRcodeWidth = 500 ;
    /**
     * Must be set before encoding, because every colour lookup in the pixel loop goes through it.
     */
    Context context;

    public void setContext(Context context)
    {
        this.context= context;
    }

    @Override
    public Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null);

        } catch (IllegalArgumentException Illegalargumentexception) {

            // Content that ZXing rejects with IllegalArgumentException yields null instead of an
            // exception. A WriterException still propagates to the caller.
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            // Pixels are stored row by row: in a 500-wide matrix, cell x = 3, y = 2 lands at index
            // 2 * 500 + 3 = 1003.
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                pixels[offset + x] = bitMatrix.get(x, y) ?
                        context.getResources().getColor(R.color.black):context.getResources().getColor(R.color.white);
            }
        }
        // ARGB_4444 stores each pixel in 16 bits.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
