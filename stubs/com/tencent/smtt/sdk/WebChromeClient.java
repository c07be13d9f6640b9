// Stand-in for the browser engine SDK's WebChromeClient: the platform chrome client calls it
// through adapt(), passing the stand-in WebView and wrapped results and callbacks.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * A subclass sees only the callbacks declared here, though the engine SDK's client also has others
 * such as onConsoleMessage; any other platform chrome event keeps the platform default.
 */
public class WebChromeClient {
    public View getVideoLoadingProgressView() {
        return null;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onHideCustomView() {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    /** The adapter has claimed the chooser, so by default the page is released with no file. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        callback.onReceiveValue(null);
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, int orientation, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    /** Platform JS results seen through the engine's result interfaces. */
    private static final class Result implements JsPromptResult {
        final android.webkit.JsResult result;

        Result(android.webkit.JsResult result) { this.result = result; }

        public void cancel() { result.cancel(); }

        public void confirm() { result.confirm(); }

        public void confirm(String value) { ((android.webkit.JsPromptResult) result).confirm(value); }
    }

    android.webkit.WebChromeClient adapt(final WebView view) {
        final WebChromeClient c = this;
        return new android.webkit.WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                return c.getVideoLoadingProgressView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                c.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                c.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onHideCustomView() {
                c.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
                return c.onJsAlert(view, url, message, new Result(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView v, String url, String message, String defaultValue,
                    android.webkit.JsPromptResult result) {
                return c.onJsPrompt(view, url, message, defaultValue, new Result(result));
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> callback,
                    FileChooserParams params) {
                // Only the first accept type goes on (an empty string if there is none), capture
                // becomes "camera" or "", the other chooser parameters are dropped, and returning
                // true commits this code to answering the callback.
                String[] types = params.getAcceptTypes();
                String acceptType = types != null && types.length > 0 && types[0] != null ? types[0] : "";
                c.openFileChooser((ValueCallback<Uri>) uri -> callback.onReceiveValue(uri == null ? null : new Uri[] {uri}),
                        acceptType, params.isCaptureEnabled() ? "camera" : "");
                return true;
            }

            @Override
            public void onProgressChanged(android.webkit.WebView v, int progress) {
                c.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                c.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View custom, int orientation, CustomViewCallback callback) {
                c.onShowCustomView(custom, orientation, callback::onCustomViewHidden);
            }

            @Override
            public void onShowCustomView(View custom, CustomViewCallback callback) {
                c.onShowCustomView(custom, callback::onCustomViewHidden);
            }
        };
    }
}
