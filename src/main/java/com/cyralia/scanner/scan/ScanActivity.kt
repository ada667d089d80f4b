package com.cyralia.scanner.scan

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.cyralia.connected.reader.processor.PaperProcessor
import com.cyralia.connected.reader.utils.SourceManager
import com.cyralia.scanner.crop.CropActivity
import com.cyralia.scanner.crop.IMAGES_DIR
import org.opencv.android.Utils
import org.opencv.core.Mat
import java.io.File
import java.util.UUID

/**
 * Takes a photo of a card with the camera app, finds the card's corners and opens the crop
 * screen. The "profile fragment" extra it was started with is passed on unchanged; the crop
 * screen routes by it.
 */
class ScanActivity : AppCompatActivity() {

    companion object {
        private const val TAKE_PICTURE = 1
        private const val PHOTO_PATH = "photo path"
    }

    private var key = 0
    private var photoFile: File? = null
    // Built first: loading PaperProcessor loads OpenCV's native library.
    private val paperProcessor = PaperProcessor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        key = intent.getIntExtra("profile fragment", 0)
        // After a recreation the camera is already open; only the photo's path is restored.
        if (savedInstanceState == null) {
            dispatchTakePictureIntent()
        } else {
            savedInstanceState.getString(PHOTO_PATH)?.let { photoFile = File(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString(PHOTO_PATH, it.absolutePath) }
    }

    /** The camera app writes the photo into a file of the app, shared through its FileProvider. */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) == null) {
            finish()
            return
        }
        val dir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), IMAGES_DIR)
        dir.mkdirs()
        val file = File(dir, UUID.randomUUID().toString() + ".jpg")
        photoFile = file
        val photoUri = FileProvider.getUriForFile(applicationContext, "com.cyralia.connected.provider", file)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(takePictureIntent, TAKE_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            val bitmap = photoFile?.let { BitmapFactory.decodeFile(it.absolutePath) }
            if (bitmap != null) {
                val picture = Mat()
                Utils.bitmapToMat(bitmap, picture)
                SourceManager.pic = picture
                SourceManager.corners = paperProcessor.findCorners(picture)
                // A bitmap left by an earlier crop would win over this picture downstream.
                SourceManager.setBitmap(null)
                startActivity(Intent(this, CropActivity::class.java).putExtra("profile fragment", key))
            } else {
                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show()
            }
        }
        finish()
    }
}
