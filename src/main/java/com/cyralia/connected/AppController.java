/*
 * Application subclass that builds the shared data repository once, as the process starts.
 */
package com.cyralia.connected;

import android.app.Application;

import com.cyralia.connected.data.Injection;

public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Injection.init(this);
    }

}
