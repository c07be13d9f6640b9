// Stand-in for the browser engine SDK's CookieSyncManager: forwards to the platform one.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    /** Like the platform's, throws until createInstance has run. */
    public static synchronized CookieSyncManager getInstance() {
        android.webkit.CookieSyncManager.getInstance();
        return instance;
    }

    public void sync() { android.webkit.CookieSyncManager.getInstance().sync(); }
}
