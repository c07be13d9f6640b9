/*
 * Handles the WebView's chrome events for CommonWebViewWrap: full-screen custom views such as
 * video, geolocation prompts, JavaScript alerts and prompts, file choosing, load progress and
 * titles. Most handlers read or write state on the wrapper and its activity. The full-screen pair
 * shares customView and customViewCallback here, and wrapper.fullScreen on the wrapper.
 * onShowCustomView swaps the WebView out of its parent for the custom view, and onHideCustomView
 * swaps it back, acting only while wrapper.fullScreen is set. Two page calls are taken over
 * instead of shown: an alert carrying the update string and a prompt carrying a push token
 * request.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class CommonWebChromeClient extends WebChromeClient {
    /**
     * Wrapper whose activity, progress bar, video loading view and full-screen fields this client
     * reads and writes.
     */
    final CommonWebViewWrap wrapper;
    /**
     * The WebView this client serves; it is taken out of its parent and put back into it around
     * custom views.
     */
    final WebView webView;

    CommonWebChromeClient(CommonWebViewWrap wrapper, WebView webView) {
        this.wrapper = wrapper;
        this.webView = webView;
    }

    @Override
    public View getVideoLoadingProgressView() {
        View loadingView;
        // When the X5 extension is present, null is returned and no loading view is given.
        // Otherwise one view is inflated once and kept on the wrapper, so later calls return that
        // same instance.
        if (this.webView != null && this.webView.getX5WebViewExtension() != null) {
            loadingView = null;
        } else {
            if (this.wrapper.videoLoadingView == null) {
                this.wrapper.videoLoadingView = LayoutInflater.from(this.wrapper.activity).inflate(R.layout.video_loading_view, null, false);
            }

            loadingView = this.wrapper.videoLoadingView;
        }

        return loadingView;
    }

    /**
     * Asks the user through a dialog worded from the lbs strings. When a button is pressed, the
     * listener answers the engine's callback for this origin with refuse or allow.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        (new CommonDialog(this.wrapper.activity, this.wrapper.activity.getResources().getString(R.string.lbs_title), this.wrapper.activity.getResources().getString(R.string.lbs_message), this.wrapper.activity.getResources().getString(R.string.lbs_refuse), this.wrapper.activity.getResources().getString(R.string.lbs_allow), new GeolocationPermissionListener(this, callback, origin))).show();
    }

    @Override
    public void onHideCustomView() {
        try {
            // Does nothing unless a show call set wrapper.fullScreen. The flag is cleared first,
            // so a repeated hide returns at once.
            if (this.wrapper.fullScreen) {
                this.wrapper.fullScreen = false;
                Log.i("devuser_thread", "onHideCustomView13 thread name:" + Thread.currentThread().getName() + "  id:" + Thread.currentThread().getId());
                this.wrapper.activity.setFullScreen(false, false);
                if (this.customView != null) {
                    // The engine's callback is told before the views are swapped and is then
                    // dropped, which lets the next show call attach a new view.
                    if (this.customViewCallback != null) {
                        this.customViewCallback.onCustomViewHidden();
                        this.customViewCallback = null;
                    }

                    // The custom view's parent is the one the WebView was taken from in
                    // onShowCustomView. The WebView is appended back there with the layout params
                    // it kept.
                    ViewGroup parent = (ViewGroup) this.customView.getParent();
                    parent.removeView(this.customView);
                    // A fresh Handler on the calling thread's looper runs
                    // CommonCustomViewHideRefresh 500 ms later, once the WebView is back in place.
                    parent.addView(this.webView);
                    (new Handler()).postDelayed(new CommonCustomViewHideRefresh(this), 500L);
                    // customViewOrientation is 0 when the two-argument onShowCustomView was used. Only
                    // then is orientation forced back to portrait (1).
                    if (this.wrapper.customViewOrientation == 0) {
                        this.wrapper.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    this.customView = null;
                }

                // Keep-screen-on, requested by the show, is cancelled even when no custom view was
                // stored.
                this.wrapper.activity.getHandler().sendEmptyMessage(BaseActivity.MSG_CANCEL_SCREEN_ON);
            }
        } catch (Exception e) {
            // Any exception, such as a custom view without a parent, is printed and swallowed, and
            // the state stays as far as the steps got.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean handled;
        // Only an alert whose text equals BaseActivity.mLightappUpdateAlertString is taken over:
        // the update starts, the alert is cancelled without showing, and true tells the engine it
        // was handled. A null or other message goes to the default handling.
        if (message != null && message.equals(BaseActivity.mLightappUpdateAlertString)) {
            this.wrapper.activity.startUpdateApk();
            result.cancel();
            handled = true;
        } else {
            handled = super.onJsAlert(view, url, message, result);
        }

        return handled;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        QBPushLog.d("TokenFeature", "*CommonWebViewWrap.onJsPrompt----url:" + url + ", message:" + message + ", defaultValue:" + defaultValue + ", result:" + result);
        boolean handled;
        // All four tests must hold. For example, message "uid=1&feature=push" with defaultValue
        // "mtt:abc" goes to handlePushToken and the prompt is cancelled, while the same message
        // with defaultValue "abc" or null takes the default prompt path.
        if (message != null && message.contains("uid") && message.contains("feature") && defaultValue != null && defaultValue.startsWith("mtt:")) {
            this.wrapper.handlePushToken(url, message, defaultValue);
            result.cancel();
            handled = true;
        } else {
            handled = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return handled;
    }

    @Override
    public void openFileChooser(ValueCallback callback, String acceptType, String capture) {
        this.wrapper.openFileChooser(callback, acceptType, capture);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // A bar is shown only while loading: progress 40 makes it visible at 40, and progress 100
        // hides it. With no bar, nothing is drawn.
        if (this.wrapper.progressBar == null || progress == 100) {
            if (this.wrapper.progressBar != null) {
                this.wrapper.progressBar.setVisibility(View.GONE);
            }
        } else {
            this.wrapper.progressBar.setVisibility(View.VISIBLE);
            this.wrapper.progressBar.setProgress(progress);
        }

        // Only completion enables back navigation and sends the activity's remove-splash message.
        if (progress == 100) {
            this.wrapper.activity.getHandler().sendEmptyMessage(BaseActivity.MSG_SET_BACK_ENABLE);
            this.wrapper.activity.sendRemoveSplashMsg();
        }

        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A received title also sends the remove-splash message, so the splash can go before
        // loading completes.
        this.wrapper.activity.sendRemoveSplashMsg();
    }

    @Override
    public void onShowCustomView(View view, int orientation, IX5WebChromeClient.CustomViewCallback callback) {
        Log.i("devuser_thread", "onShowCustomView12 thread name:" + Thread.currentThread().getName() + "  id:" + Thread.currentThread().getId());

        try {
            // While a callback from an earlier show is stored, this call only notifies and clears
            // that stored callback. The new view is not attached and wrapper.fullScreen stays set;
            // a later show call then attaches.
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
            } else {
                // The WebView's parent is cast to ViewGroup. The custom view takes the WebView's
                // place and fills the parent through fullScreenParams.
                ViewGroup parent = (ViewGroup) this.webView.getParent();
                parent.removeView(this.webView);
                parent.addView(view, this.fullScreenParams);
                // orientation comes from the caller; through the two-argument form it is 0.
                this.wrapper.activity.setRequestedOrientation(orientation);
                this.wrapper.activity.setFullScreen(true, false);
                // customView and customViewCallback are kept here for onHideCustomView, and the
                // view is also stored on the wrapper.
                this.customView = view;
                this.customViewCallback = callback;
                this.wrapper.customView = view;
                this.wrapper.fullScreen = true;
                this.wrapper.activity.getHandler().sendEmptyMessage(BaseActivity.MSG_KEEP_SCREEN_ON);
                // When AppConfig reports no installed browser, the wrapper shows its download
                // prompt and CommonCustomViewShowRefresh pauses and resumes the WebView 500 ms
                // later.
                if (!AppConfig.getInstance(this.wrapper.activity).isBrowserInstalled()) {
                    this.wrapper.showDownloadPrompt();
                    (new Handler()).postDelayed(new CommonCustomViewShowRefresh(this), 500L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // The two-argument form stores customViewOrientation 0 and passes 0 (landscape) as the
        // orientation. It also makes onHideCustomView restore portrait.
        this.wrapper.customViewOrientation = 0;
        this.onShowCustomView(view, this.wrapper.customViewOrientation, callback);
    }

    /**
     * Set when a custom view is attached and cleared when it is hidden or refused;
     * onShowCustomView uses it to tell whether a view is already up.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    private View customView = null;
    /**
     * Makes the custom view fill the WebView's former parent in both directions.
     */
    protected final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
}
