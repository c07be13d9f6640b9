/*
 * Routes page navigation events for CommonWebViewWrap. Image URLs are diverted to the wrapper's
 * image viewer instead of loading, and started, finished and failed loads drive the activity's
 * splash removal and back button. In the multi-tab style, a navigation after the page was touched
 * is recorded on the activity and, from main mode, moved into sub-page mode.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.graphics.Bitmap;

import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.activity.MultiTabActivity;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.download.DownloadFileNameParser;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class CommonWebClient extends WebViewClient {
    final CommonWebViewWrap wrapper;

    CommonWebClient(CommonWebViewWrap wrapper) {
        this.wrapper = wrapper;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // For an image URL, the image details open and neither the superclass start handling nor
        // the splash message runs.
        if (DownloadFileNameParser.isImageUrl(url)) {
            this.wrapper.openImageDetails(url);
        } else {
            super.onPageStarted(view, url, favicon);
            this.wrapper.activity.sendRemoveSplashMsg();
            // After a touch on a multi-tab page, a non-download navigation is recorded. If the activity is
            // in main mode, the load is stopped and the UI switches to sub-page mode.
            if (!DownloadFileNameParser.isDownloadable(url) && LaunchActivity.LIGHTAPP_STYLE_MULTI_TAB == LaunchActivity.mLightAppStyle && AppConfig.isPageTouched()) {
                // The casts to MultiTabActivity rely on the multi-tab style test above; in other
                // styles this block is skipped.
                this.wrapper.activity.setUrl(url);
                if (((MultiTabActivity) this.wrapper.activity).pageMode() == MultiTabActivity.PAGE_MODE_MAIN) {
                    view.stopLoading();
                    ((MultiTabActivity) this.wrapper.activity).switchPageMode(MultiTabActivity.PAGE_MODE_SUB);
                    ((MultiTabActivity) this.wrapper.activity).switchUI();
                }
            }
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every finished page enables back navigation through the activity's handler; nothing else
        // is done here.
        this.wrapper.activity.getHandler().sendEmptyMessage(BaseActivity.MSG_SET_BACK_ENABLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.wrapper.activity.sendRemoveSplashMsg();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled;
        // Returning true for image URLs keeps the WebView from loading them. Other URLs get the
        // superclass decision.
        if (DownloadFileNameParser.isImageUrl(url)) {
            this.wrapper.openImageDetails(url);
            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }

        return handled;
    }
}
