package com.cyralia.connected.reader.utils

import android.graphics.Bitmap
import org.opencv.core.Mat

/**
 * Hands the scanned picture, its detected corners and the cropped bitmap from one screen to the
 * next. Java reads it through SourceManager.Companion; the bitmap has explicit functions so that
 * Kotlin can call SourceManager.setBitmap(...) too.
 */
class SourceManager {
    companion object {
        var pic: Mat? = null
        var corners: Corners? = null
        private var croppedBitmap: Bitmap? = null

        fun getBitmap(): Bitmap? = croppedBitmap

        fun setBitmap(bitmap: Bitmap?) {
            croppedBitmap = bitmap
        }
    }
}
