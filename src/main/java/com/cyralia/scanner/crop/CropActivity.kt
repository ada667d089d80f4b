/*
 * Shows the crop screen and, when its label is tapped, asks CropPresenter to cut the scanned
 * picture, then opens the next screen chosen by an integer read from the launching intent. The
 * activity supplies the layout and the views that the presenter reads through ICropView.Proxy. On
 * success the presenter publishes the cropped bitmap via SourceManager. initPresenter must have
 * run before the label is tapped, since the click handler reads the lateinit presenter.
 */
package com.cyralia.scanner.crop

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyralia.base.BaseActivity
import com.cyralia.connected.R
import com.cyralia.connected.reader.utils.SourceManager
import com.cyralia.connected.reader.view.PaperRectangle
import com.cyralia.connected.ui.carddetail.CardDetailActivity
import com.cyralia.connected.ui.cardimg.CardImageActivity
import com.cyralia.connected.ui.dash.VcardActivity

class CropActivity : BaseActivity(), ICropView.Proxy {


    /**
     * Route code from the "profile fragment" extra, 0 when the extra is absent. 0 opens card
     * detail, 1 and 2 open VcardActivity, and 3 opens CardImageActivity. Any other value finishes
     * this screen without opening another.
     */
    var key: Int = 0
    private lateinit var mPresenter: CropPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var bundle: Intent? = intent
        Log.i(TAG,"bundle="+bundle)
        if (bundle != null) {
            key = bundle.getIntExtra("profile fragment",0)
            Log.i(TAG,"CROP key="+key)
        }
    }

    override fun prepare() {
            findViewById<TextView>(R.id.txtLabel).setOnClickListener {
                findViewById<ProgressBar>(R.id.progressBarCrop).visibility = View.VISIBLE
                // On success, justCrop has already placed the cropped bitmap in SourceManager for
                // the next screen.
                if (mPresenter.justCrop()) {
                    finish()
                    if (key == 0) {
                        startActivity(Intent(this, CardDetailActivity::class.java))
                        findViewById<ProgressBar>(R.id.progressBarCrop).visibility = View.GONE
                    } else if (key == 1) {
                        // The key is forwarded under the same extra name it was read from.
                        startActivity(Intent(this, VcardActivity::class.java).putExtra("profile fragment", key))
                        findViewById<ProgressBar>(R.id.progressBarCrop).visibility = View.GONE
                    } else if (key == 2) {
                        startActivity(Intent(this, VcardActivity::class.java).putExtra("profile fragment", key))
                        findViewById<ProgressBar>(R.id.progressBarCrop).visibility = View.GONE
                    } else if (key == 3) {
                        startActivity(Intent(this, CardImageActivity::class.java).putExtra("profile fragment", key))
                        findViewById<ProgressBar>(R.id.progressBarCrop).visibility = View.GONE
                    }

                } else {
                    // Clears the shared bitmap so no earlier crop is left in SourceManager after a
                    // failure.
                    SourceManager.setBitmap(null)
                    findViewById<ProgressBar>(R.id.progressBarCrop).visibility = View.GONE
                    showMessage("Failed to crop image, please try again")
                }
            }
    }

    override fun initPresenter() {
        mPresenter = CropPresenter(this, this)
    }

    override fun getPaper(): ImageView {
        return findViewById(R.id.paper)
    }

    override fun getPaperRect(): PaperRectangle {
        return findViewById(R.id.paper_rect)
    }

    override fun getCroppedPaper(): ImageView {
        return findViewById(R.id.picture_cropped)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_crop
    }

}
