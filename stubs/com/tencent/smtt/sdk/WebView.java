// Stand-in for the browser engine SDK's WebView (engine not rebuilt): a FrameLayout holding a
// platform android.webkit.WebView child that does the work.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Picture;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends FrameLayout {
    private final android.webkit.WebView inner;
    private WebSettings settings;

    /**
     * Unlike the engine SDK's WebView, which also has a constructor taking an AttributeSet, this
     * view can only be made in code and not inflated from a layout.
     */
    public WebView(Context context) {
        super(context);
        inner = new android.webkit.WebView(context);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) { inner.loadUrl(url); }

    public String getUrl() { return inner.getUrl(); }

    public String getTitle() { return inner.getTitle(); }

    public void reload() { inner.reload(); }

    public boolean canGoBack() { return inner.canGoBack(); }

    public void goBack() { inner.goBack(); }

    public void stopLoading() { inner.stopLoading(); }

    public void onPause() { inner.onPause(); }

    public void onResume() { inner.onResume(); }

    public void destroy() { inner.destroy(); }

    public void removeJavascriptInterface(String name) { inner.removeJavascriptInterface(name); }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(inner.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) { inner.setWebViewClient(client.adapt(this)); }

    public void setWebChromeClient(WebChromeClient client) { inner.setWebChromeClient(client.adapt(this)); }

    public void setDownloadListener(DownloadListener listener) { inner.setDownloadListener(listener); }

    public int getWebScrollY() { return inner.getScrollY(); }

    /** Never null: without the platform's snapshot, this view's drawing (if it has a size) is recorded. */
    public Picture capturePicture() {
        Picture picture = inner.capturePicture();
        if (picture == null) {
            picture = new Picture();
            if (getWidth() > 0 && getHeight() > 0) {
                draw(picture.beginRecording(getWidth(), getHeight()));
                picture.endRecording();
            }
        }
        return picture;
    }

    /** Engine-only: there is no engine extension. */
    public IX5WebViewExtension getX5WebViewExtension() { return null; }

    /** Engine-only: there is no engine extension. */
    public IX5WebSettingsExtension getSettingsExtension() { return null; }
}
