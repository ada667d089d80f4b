/*
 * Declares the SharedPreferences keys and the getter and setter pairs for the signed-in user's
 * stored data, login flags, PIN and tokens. PreferenceDataSource implements it and uses these
 * constants as its keys.
 */
package com.cyralia.connected.data.pref;

public interface PrefSource {


    String USERDATAKEY = "user data key";

    String PROFILEIMGPATH = "prfile img path";

    String AUTOLOGIN = "auto login";

    String UserID = "User ID";

    String ISMPOIN = "is mpin";

    String MPIN = "mpin";

    String APPtoken = "apptoken";

    String APP1sttoken = "app1sttoken";

    void setUserData(String jsonstring);

    String getUserData();


    void setprofileimg(String imgpath);

    String getprofileimg();


    void setAutoLogin(Boolean isloginable);

    Boolean getAutoLogin();


    void setUserID(String uID);

    String getUserId();


    void setIsMpin(Boolean isMpinable);

    Boolean getIsMpin();


    void setMpin(String mpin);

    String getMpin();

    void setapptoken(String apptoken);
    String getapptoken();

    /**
     * Unlike the other token, PreferenceDataSource stores and reads this one without encryption.
     */
    void set1stuserapptoken(String apptoken);
    String get1stuserapptoken();

}
