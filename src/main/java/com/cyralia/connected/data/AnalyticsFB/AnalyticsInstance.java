/*
 * Keeps one FirebaseAnalytics instance in a static field, creating it from the given context on
 * the first call and returning that same instance on every later call.
 */
package com.cyralia.connected.data.AnalyticsFB;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsInstance {

    private static FirebaseAnalytics mFirebaseAnalytics=null;

    public static FirebaseAnalytics getAnalyticsInstance(Context context){
        if(mFirebaseAnalytics==null)  mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        return mFirebaseAnalytics;
    }
}
