/*
 * Displays the server search layout and marks its window secure; its Java code keeps no state and
 * sets no listeners.
 */
package com.cyralia.connected.ui.searchserver;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cyralia.connected.R;

public class SearchServerActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_server);
        /* prevent screenshots*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }
}
