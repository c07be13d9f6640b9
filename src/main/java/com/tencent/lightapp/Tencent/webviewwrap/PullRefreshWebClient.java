/*
 * Handles page events for the pull-to-refresh wrapper's WebView. In the multi-tab style, a
 * starting load moves the activity into sub-page mode unless the URL is a download, the home page
 * or one of two fixed community URLs. Finished loads place the header according to refreshState
 * and refresh its texts, and errors send the remove-splash message.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.activity.MultiTabActivity;
import com.tencent.lightapp.Tencent.download.DownloadFileNameParser;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class PullRefreshWebClient extends WebViewClient {
    final PullRefreshWebViewWrap wrapper;
    final WebView webView;

    PullRefreshWebClient(PullRefreshWebViewWrap wrapper, WebView webView) {
        this.wrapper = wrapper;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // url is dereferenced by equals here, so it must be non-null. Only the two exact community
        // URLs are excluded, so any other query string on that path still switches mode.
        if (!DownloadFileNameParser.isDownloadable(url) && LaunchActivity.LIGHTAPP_STYLE_MULTI_TAB == LaunchActivity.mLightAppStyle && !this.wrapper.activity.isHomePage(url) && !url.equals("http://mq.community.example/100000001") && !url.equals("http://mq.community.example/100000001?source=qingyingyong")) {
            this.wrapper.activity.setUrl(url);
            // From main mode, the new load is stopped and the activity switches to sub-page mode
            // and rebuilds its UI; in sub mode the load continues.
            if (((MultiTabActivity) this.wrapper.activity).pageMode() == MultiTabActivity.PAGE_MODE_MAIN) {
                view.stopLoading();
                ((MultiTabActivity) this.wrapper.activity).switchPageMode(MultiTabActivity.PAGE_MODE_SUB);
                ((MultiTabActivity) this.wrapper.activity).switchUI();
            }
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.wrapper.activity.getHandler().sendEmptyMessage(BaseActivity.MSG_SET_BACK_ENABLE);
        // Away from the home page, the header hides. On the home page, state 4 reveals the header
        // at top margin 0, and states other than 4 and 5 become 5 with retryCount reset and the
        // default cache mode restored. Example: state 2 on the home page becomes 5, and
        // updateRefreshHeader then hides the header.
        if (this.wrapper.activity instanceof MultiTabActivity && !((MultiTabActivity) this.wrapper.activity).isHomePage(null)) {
            this.wrapper.headerLayout.setVisibility(View.GONE);
        } else if (this.wrapper.refreshState == 4) {
            this.wrapper.headerLayout.setVisibility(View.VISIBLE);
            this.wrapper.headerLayoutParams.topMargin = 0;
            this.wrapper.headerLayout.setLayoutParams(this.wrapper.headerLayoutParams);
        } else if (this.wrapper.refreshState != 5) {
            this.wrapper.refreshState = 5;
            this.wrapper.retryCount = 7;
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        this.wrapper.updateRefreshHeader();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.wrapper.activity.sendRemoveSplashMsg();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself, images included.
        return false;
    }
}
