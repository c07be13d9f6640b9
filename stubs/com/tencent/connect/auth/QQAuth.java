// Stand-in for the sign-in SDK's auth handle: reports the session that the Tencent stand-in holds.
package com.tencent.connect.auth;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class QQAuth {
    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return Tencent.hasSession();
    }
}
