// Stand-in for TextRecognizer of Google Play services vision (com.google.android.gms:play-services-vision,
// not on Maven Central): only the readiness probe, true when the tesseract command that the
// Firebase text recognizer stand-in runs is installed, and release(), which has nothing to free here.
package com.google.android.gms.vision.text;

import android.content.Context;

import java.io.File;

public class TextRecognizer {

    private TextRecognizer() {
    }

    public boolean isOperational() {
        return new File("/usr/bin/tesseract").canExecute();
    }

    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
