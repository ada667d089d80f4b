/*
 * Views the crop presenter needs from its activity, grouped in a nested Proxy interface.
 */
package com.cyralia.scanner.crop

import android.widget.ImageView
import com.cyralia.connected.reader.view.PaperRectangle

class ICropView {
    interface Proxy {
        fun getPaper(): ImageView
        fun getPaperRect(): PaperRectangle
        fun getCroppedPaper(): ImageView
    }
}
