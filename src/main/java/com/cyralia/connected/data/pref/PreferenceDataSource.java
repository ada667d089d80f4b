/*
 * Keeps user data, profile image path, user id, PIN and app token in SharedPreferences. Each of
 * these strings passes through Encryption.encryptString on write and Encryption.decryptString on
 * read. The auto-login and PIN flags are stored as plain booleans, and the first-user token as
 * plain text. Each setter uses apply, so the new value is in memory at once and written to disk in
 * the background.
 */
package com.cyralia.connected.data.pref;

import android.content.SharedPreferences;

import com.cyralia.connected.base.Encryption;

public class PreferenceDataSource implements PrefSource {
    private static PreferenceDataSource INSTANCE;
    private SharedPreferences preferences;

    private PreferenceDataSource(SharedPreferences sharedPref) {
        preferences = sharedPref;
    }

    /**
     * The first call's SharedPreferences is kept. Later calls return the same instance whatever
     * they pass.
     */
    public static PreferenceDataSource init(SharedPreferences sharedPref) {
        if (INSTANCE == null) {
            INSTANCE = new PreferenceDataSource(sharedPref);
        }
        return INSTANCE;
    }


    @Override
    public void setUserData(String jsonstring) {
        String encryptedstring = Encryption.encryptString(jsonstring);
        preferences.edit().putString(USERDATAKEY, encryptedstring).apply();
    }

    @Override
    public String getUserData() {
        // A key never written reads as the empty string, which is still handed to decryptString,
        // so Encryption decides the result for that case.
        String encryptedstring = preferences.getString(USERDATAKEY, "");
        return Encryption.decryptString(encryptedstring);
    }


    @Override
    public void setprofileimg(String imgpath) {
        String encryptedimgpath = Encryption.encryptString(imgpath);
        preferences.edit().putString(PROFILEIMGPATH, encryptedimgpath).apply();
    }

    @Override
    public String getprofileimg() {
        String encryptedimgpath = preferences.getString(PROFILEIMGPATH, "");
        return Encryption.decryptString(encryptedimgpath);
    }


    @Override
    public void setAutoLogin(Boolean isloginable) {

        preferences.edit().putBoolean(AUTOLOGIN, isloginable).apply();
    }

    @Override
    public Boolean getAutoLogin() {
        // Defaults to false until setAutoLogin has stored a value.
        return preferences.getBoolean(AUTOLOGIN, false);
    }


    @Override
    public void setUserID(String uID) {
        String encrypteduserID = Encryption.encryptString(uID);
        preferences.edit().putString(UserID, encrypteduserID).apply();

    }

    @Override
    public String getUserId() {
        String encrypteduserID = preferences.getString(UserID, "");
        return Encryption.decryptString(encrypteduserID);
    }


    @Override
    public void setIsMpin(Boolean isMpinable) {
        preferences.edit().putBoolean(ISMPOIN, isMpinable).apply();

    }

    @Override
    public Boolean getIsMpin() {
        // Defaults to false until setIsMpin has stored a value.
        return preferences.getBoolean(ISMPOIN, false);
    }


    @Override
    public void setMpin(String mpin) {
        String encryptedmpin = Encryption.encryptString(mpin);
        preferences.edit().putString(MPIN, encryptedmpin).apply();

    }

    @Override
    public String getMpin() {
        String encryptedmpin = preferences.getString(MPIN, "");
        return Encryption.decryptString(encryptedmpin);
    }

    @Override
    public void setapptoken(String apptoken) {

        String encrypteapptoken = Encryption.encryptString(apptoken);
        preferences.edit().putString(APPtoken, encrypteapptoken).apply();

    }

    @Override
    public String getapptoken() {
        String encryptedapptoken = preferences.getString(APPtoken, "");
        return Encryption.decryptString(encryptedapptoken);
    }

    @Override
    public void set1stuserapptoken(String apptoken) {
        // Stored as given, with no encryption, unlike setapptoken.
        preferences.edit().putString(APP1sttoken, apptoken).apply();
    }

    @Override
    public String get1stuserapptoken() {
        // Returns the raw stored text with no decryption, or the empty string when the key is
        // unset.
        return preferences.getString(APP1sttoken, "");
    }
}
