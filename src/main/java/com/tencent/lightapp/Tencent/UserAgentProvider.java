package com.tencent.lightapp.Tencent;

import android.os.Build;

/**
 * User agent of the app's web views: a mobile browser's, naming the device, plus the app's token.
 */
public class UserAgentProvider {

    public static String getUserAgent() {
        // The Build fields are read on each call; the string ends with the app's "LightApp/1.0"
        // token.
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36 LightApp/1.0";
    }
}
