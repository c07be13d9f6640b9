/*
 * Passes geolocation prompt and title callbacks straight to the base WebChromeClient without
 * adding behaviour, and WebViewFactory.create installs it on each new web view.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class DefaultChromeClient extends WebChromeClient {
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // This leaves the permission request to the base class, so no GeolocationDecision is
        // involved here.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
