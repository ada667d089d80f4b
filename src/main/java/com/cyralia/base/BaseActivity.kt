package com.cyralia.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Base screen: onCreate sets the layout from provideContentViewId(), then builds the presenter,
 * then wires the views in prepare(). Subclasses read their intent after super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected val TAG: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideContentViewId())
        initPresenter()
        prepare()
    }

    abstract fun prepare()

    abstract fun initPresenter()

    abstract fun provideContentViewId(): Int

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
