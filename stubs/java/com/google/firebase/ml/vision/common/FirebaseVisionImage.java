// Stand-in for FirebaseVisionImage of Firebase ML Vision (not on Maven Central): holds the bitmap
// to be read.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

public class FirebaseVisionImage {

    private final Bitmap bitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap);
    }

    /** For the recognizer stand-in. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
