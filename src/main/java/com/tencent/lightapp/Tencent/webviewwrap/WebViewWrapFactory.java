/*
 * Maps a wrapper name to a new instance built with a null second argument. It returns null for
 * unknown names, or when construction throws, after printing the stack trace.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.Context;

public class WebViewWrapFactory {
    public static BaseWebViewWrap create(String webviewWrapName, Context context) {
        try {
            // A null name throws NullPointerException here, which is caught, so the result is
            // null.
            if (webviewWrapName.equals("CommonWebViewWrap")) {
                return new CommonWebViewWrap(context, null);
            } else if (webviewWrapName.equals("PullRefreshWebViewWrap")) {
                return new PullRefreshWebViewWrap(context, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
