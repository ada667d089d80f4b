package com.cyralia.connected.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.wrapper.FetchAdmins;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide values shared between screens for the life of the process.
 */
public class ConstantsClass {

    // Request Timestamp, set once by SplashActivity; every reply must echo it.
    public static String timestamp;
    public static String loginUserid;
    public static String loginuserName;
    public static String createdby;
    public static String Createdby_Name;
    public static String userNumber;
    public static String txtNavLastLogin;
    public static String otp;
    public static FetchAdmins fetchAdmin;
    public static boolean uotm;
    public static boolean profileFlag;
    public static boolean grpdatachanged;

    // Local folder for captured card images, set by SplashActivity.
    public static String sdcardPath;
    public static String userProfile = "";

    // Server image paths are relative, e.g. "x.png" becomes ImgBaseURl + "x.png".
    public static final String ImgBaseURl = System.getProperty("connected.imgBaseUrl", "https://connected.bank.example:4443/");

    // Card being completed with a back image (CardDetailActivity).
    public static boolean addBack;
    public static UserCardData addBackUserCard;
    public static String FrontImgPath = "";
    public static String BackImgPath = "";

    // Card shown in CardImageActivity, and its id.
    public static UserCardData userCardData;
    public static int cardId;

    // Server search results handed from MenuFragment to SearchActivity.
    public static List<UserCardData> userCardSearchList = new ArrayList<>();

    public static final String[] countryNames = {"Australia", "Bahrain", "Bangladesh", "Canada", "China", "France",
            "Germany", "Hong Kong", "India", "Japan", "Kuwait", "Malaysia", "Nepal", "Oman", "Qatar",
            "Saudi Arabia", "Singapore", "Sri Lanka", "United Arab Emirates", "United Kingdom", "United States"};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
