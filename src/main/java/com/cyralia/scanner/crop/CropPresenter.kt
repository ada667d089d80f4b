package com.cyralia.scanner.crop

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.cyralia.connected.reader.processor.PaperProcessor
import com.cyralia.connected.reader.utils.SourceManager
import org.opencv.android.Utils
import org.opencv.core.Mat

/**
 * Package-level constant, so any file in this package can read it without a CropPresenter.
 */
const val IMAGES_DIR: String = "smart_scanner"

/**
 * Crop screen logic. On creation it shows the scanned picture and its detected corners;
 * justCrop() cuts the picture to the corners shown and hands the result on in
 * SourceManager's bitmap.
 */
class CropPresenter(val context: Context, private val iCropView: ICropView.Proxy) {

    private val picture: Mat? = SourceManager.pic

    init {
        val corners = SourceManager.corners
        if (picture != null && corners != null) {
            val bitmap = Bitmap.createBitmap(picture.width(), picture.height(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(picture, bitmap)
            iCropView.getPaper().setImageBitmap(bitmap)
            iCropView.getPaperRect().onCorners2Crop(corners, picture.size())
        }
    }

    /** Returns false when there is no picture or the crop fails. */
    fun justCrop(): Boolean {
        if (picture == null) return false
        return try {
            val cropped = PaperProcessor().cropPicture(picture, iCropView.getPaperRect().getCorners2Crop())
            val bitmap = Bitmap.createBitmap(cropped.width(), cropped.height(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(cropped, bitmap)
            iCropView.getCroppedPaper().setImageBitmap(bitmap)
            SourceManager.setBitmap(bitmap)
            true
        } catch (e: Exception) {
            Log.e("CropPresenter", "crop failed", e)
            false
        }
    }
}
