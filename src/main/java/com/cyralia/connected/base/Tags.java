/*
 * Shared string constants, mostly keys for values passed between screens, plus one external
 * storage folder path.
 */
package com.cyralia.connected.base;

import android.os.Environment;

public interface Tags {
    String IMGPATHFORCARDIMAGE = "Image path";
    String BACKIMGPATHFORCARDIMAGE = "back Image path";
    String DEEPLINKDATA = "deep link data";
    String SINGLEUSERDATA = "userData";
    String SCANDATA = "scandata";
    String DEEPLINK = "deep link";
    /**
     * Computed when the interface is initialized, from the external storage root, and ends in a
     * slash so a file name can be appended directly.
     */
    String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vcard/";
    String fromNav = "nav select user";
    String FROMSEARCH = "from search";
    String FORGOTPASS = "forgot password";
    String LISTBYGRPKEY="List by grp";
    String POFILEFRAGKEY="profile fragment";
    String CARDPOSITION="card position";
    String ADMINS="Admins selection";
    String FROMPROFILE="from profile fragment";
    String FROMFAVANDGRPS="from fav and groups";
    String POFILEFRAGOCR="profile fragment ocr";
}
