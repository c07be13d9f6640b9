// Stand-in for the browser engine SDK's CookieSyncManager: forwards to the platform one.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    public static CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        return new CookieSyncManager();
    }

    public static CookieSyncManager getInstance() {
        return new CookieSyncManager();
    }

    public void sync() { android.webkit.CookieSyncManager.getInstance().sync(); }
}
