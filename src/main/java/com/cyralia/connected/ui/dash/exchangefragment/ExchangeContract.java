/*
 * Pairs an empty view role with a presenter role that turns text into a QR bitmap.
 */
package com.cyralia.connected.ui.dash.exchangefragment;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

public interface ExchangeContract {

    interface ExView{

    }

    interface ExPresenter{

        Bitmap TextToImageEncode(String Value) throws WriterException;
    }
}
