/*
 * Single-page web screen built on BaseActivity. initUI creates the main WebView, the toolbar,
 * loads mCurrentUrl, applies the saved font size and day/night settings, then sets mReady. Intent
 * URLs, pushed URLs and the app center open in a separate sub WebView that temporarily takes over
 * mWebView. mPreviousWebView keeps the main view so the back key can close the sub view and
 * restore it. A push that arrives before mReady is polled by a timer task once per second; once
 * ready, openPushUrlDelayed sends a handler message after 200 ms.
 */
package com.tencent.lightapp.Tencent.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tencent.lightapp.Tencent.ActivityRegistry;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.lightapp.Tencent.share.qq.QzoneShare;
import com.tencent.lightapp.Tencent.sharedialog.ShareItem;
import com.tencent.lightapp.Tencent.webviewwrap.BaseWebViewWrap;
import com.tencent.lightapp.Tencent.webviewwrap.CustomWebView;
import com.tencent.lightapp.Tencent.webviewwrap.WebViewFactory;
import com.tencent.lightapp.Tencent.webviewwrap.WebViewWrapFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class NoTabActivity extends BaseActivity {
    /**
     * Found in addSplash and passed to the inherited splash helpers.
     */
    RelativeLayout mSplashLayout = null;

    private WebView mMainWebView = null;
    BaseWebViewWrap mMainWebViewWrap = null;
    /**
     * WebView尚未ready时，用于定时检查其状态。
     */
    private Timer mPushTimer = null;
    /**
     * Paired with mPushTimer; cancelPushCheck clears both together.
     */
    private TimerTask mPushCheckTask;

    /**
     * True while the sub view is shown. It changes back-key handling and where file-chooser
     * results go.
     */
    boolean mSubWebOpened = false;
    BaseWebViewWrap mSubWebViewWrap = null;
    WebView mSubWebView = null;
    /**
     * Holds the main view while the sub view is active; it is null otherwise.
     */
    WebView mPreviousWebView = null;
    
    /**
     * openPushUrlDelayed and the push path send MSG_OPEN_URL_IN_NEW_WEBVIEW to this handler.
     */
    Handler mPushUrlHandler = new NoTabActivityHandler(this);

    private RelativeLayout mToolbar = null;
    private ImageButton mBackButton = null;
    private ImageButton mMenuButton = null;
    private ImageButton mRefreshButton = null;

    // 延迟200ms发送消息，处理推送的url
    final void openPushUrlDelayed() {
        // Sends nothing unless a web view exists and a pushed URL is stored.
        if (this.mWebView != null && this.mXgPushUrl != null)
            mPushUrlHandler.sendEmptyMessageDelayed(MSG_OPEN_URL_IN_NEW_WEBVIEW, 200);
    }

    void openUrlInNewWebview(String url) {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--openUrlInNewWebviewForNotab--");

        // An existing sub view is reused by loading the new URL into it, so only one sub view is
        // ever built.
        if (mSubWebViewWrap != null && mSubWebView != null) {
            mSubWebView.loadUrl(url);
        } else {
            // The main view is saved before mWebView is replaced, so closeSubWebView can restore
            // it.
            mPreviousWebView = this.mWebView;
            mSubWebOpened = true;

            mSubWebViewWrap = WebViewWrapFactory.create("CommonWebViewWrap", this.getApplicationContext());
            mSubWebView = WebViewFactory.create(this, WebViewFactory.cacheModeDefault);

            if (this.needSetSoftLayerType()) {
                mSubWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            mSubWebViewWrap.addView(mSubWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
            mSubWebViewWrap.init(this, mSubWebView);

            // Attaching the wrap to the layout is posted and runs after this call returns.
            new Handler().post(new NoTabActivityAddSubWebViewTask(this));

            // From here on, back handling, settings and setBackEnable act on the sub view.
            this.mWebView = mSubWebView;

            mWebView.loadUrl(url);
        }
    }

    /**
     * Each button gets a state drawable built from normal, pressed and disabled images. Only
     * mToolbar is null-checked, so initToolBar must have run first.
     */
    private void setToolbarNightMode(boolean isNight) {
        if (isNight) {
            if (mToolbar != null)
                mToolbar.setBackgroundColor(getResources().getColor(R.color.title_night_bg_color));

            mBackButton.setImageDrawable(getStateDrawable(R.drawable.light_app_toolbar_btn_back_fg_night_normal,
                R.drawable.light_app_toolbar_btn_back_fg_night_pressed,
                R.drawable.light_app_toolbar_btn_back_fg_night_disable));

            mRefreshButton.setImageDrawable(getStateDrawable(R.drawable.light_app_toolbar_btn_refresh_fg_night_normal,
                R.drawable.light_app_toolbar_btn_refresh_fg_night_pressed,
                R.drawable.light_app_toolbar_btn_refresh_fg_night_disable));

            mMenuButton.setImageDrawable(getStateDrawable(R.drawable.light_app_toolbar_btn_menu_fg_night_normal,
                R.drawable.light_app_toolbar_btn_menu_fg_night_pressed,
                R.drawable.light_app_toolbar_btn_menu_fg_night_disable));
            // The menu button background is set to the same colour as the toolbar.
            mMenuButton.setBackgroundColor(getResources().getColor(R.color.title_night_bg_color));

            ((ImageButton) findViewById(R.id.tabLine_notab))
                .setBackgroundColor(getResources().getColor(R.color.title_bar_night_line));
        } else {
            if (mToolbar != null)
                mToolbar.setBackgroundColor(getResources().getColor(R.color.title_day_bg_color));

            mBackButton.setImageDrawable(getStateDrawable(R.drawable.light_app_toolbar_btn_back_fg_day_normal,
                R.drawable.light_app_toolbar_btn_back_fg_day_pressed,
                R.drawable.light_app_toolbar_btn_back_fg_day_disable));

            mRefreshButton.setImageDrawable(getStateDrawable(R.drawable.light_app_toolbar_btn_refresh_fg_day_normal,
                R.drawable.light_app_toolbar_btn_refresh_fg_day_pressed,
                R.drawable.light_app_toolbar_btn_refresh_fg_day_disable));

            mMenuButton.setImageDrawable(getStateDrawable(R.drawable.light_app_toolbar_btn_menu_fg_day_normal,
                R.drawable.light_app_toolbar_btn_menu_fg_day_pressed, R.drawable.light_app_toolbar_btn_menu_fg_day_disable));
            mMenuButton.setBackgroundColor(getResources().getColor(R.color.title_day_bg_color));

            ((ImageButton) findViewById(R.id.tabLine_notab))
                .setBackgroundColor(getResources().getColor(R.color.title_bar_day_line));
        }
    }
    
    /**
     * Can be called repeatedly; fields that are already null are skipped. Clearing both fields
     * lets handlePushLoadUrlMsg start a fresh timer.
     */
    final void cancelPushCheck() {
        if (mPushCheckTask != null) {
            mPushCheckTask.cancel();
            mPushCheckTask = null;
        }
        if (mPushTimer != null) {
            mPushTimer.cancel();
            mPushTimer.purge();
            mPushTimer = null;
        }
    }
    
    final void closeSubWebView() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--exitAppCenter--");

        // 恢复之前的WebView
        this.mWebView = this.mPreviousWebView;
        mPreviousWebView = null;

        // 移除AppCenter页面
        destroyWebView(mSubWebView);
        // The views are emptied here, while removing the wrap from the layout is posted to run
        // later.
        mSubWebViewWrap.removeAllViews();

        new Handler().post(new NoTabActivityRemoveViewTask(this));

        // Back-button state is refreshed against the restored main view; callers clear
        // mSubWebOpened first.
        if (getHandler() != null)
            getHandler().sendEmptyMessage(MSG_SET_BACK_ENABLE);
    }
    
    private void initToolBar() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--initToolBar--");

        mToolbar = (RelativeLayout) findViewById(R.id.toolbar_notab);
        mBackButton = (ImageButton) findViewById(R.id.back_notab);
        // Starts disabled until setBackEnable checks the history.
        mBackButton.setEnabled(false);
        mRefreshButton = (ImageButton) findViewById(R.id.refresh_notab);

        mBackButton.setOnClickListener(new NoTabActivityBackClickListener(this));
        mRefreshButton.setOnClickListener(new RefreshClickListener(this));

        this.mMenuButton = (ImageButton) findViewById(R.id.menu_notab);
        mMenuButton.setOnClickListener(new NoTabMenuClickListener(this));

        // Applies the saved full-screen setting with keepFullScreen false. It needs mToolbar,
        // whose visibility it toggles, to be assigned above.
        setFullScreen(AppConfig.isFullScreen(), false);
    }

    /**
     * Ignored until initWebView has set mWebView. Loadable URLs open in the sub view, not the main
     * one, and the data string is logged even when it is rejected.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (mWebView == null)
            return;
        if (intent != null && intent.getData() != null) {
            String url = intent.getDataString();
            if (isLoadableUrl(url)) {
                openUrlInNewWebview(url);
            }
            if (DebugLog.enabled)
                DebugLog.log("NoTabActivity", "loading url: " + intent.getDataString());
        }
    }

    /**
     * Same rules as LaunchActivity's copy: null, leading / or \, and file or javascript schemes
     * are rejected; scheme-less strings pass.
     */
    private static boolean isLoadableUrl(String url) {
        if (url == null)
            return false;
        String trimmed = url.trim();
        if (trimmed.startsWith("/") || trimmed.startsWith("\\"))
            return false;
        String scheme = Uri.parse(trimmed).getScheme();
        if (scheme == null)
            return true;
        scheme = scheme.trim().toLowerCase(Locale.US);
        return !"file".equals(scheme) && !"javascript".equals(scheme);
    }

    @Override
    public void addSplash() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--addSplash--");

        // setContentView must have run, because this lookup uses the current layout.
        mSplashLayout = (RelativeLayout) findViewById(R.id.mainpage_notab);
        this.addSplash(this.mSplashLayout);
    }

    @Override
    public ArrayList getLightAppMenuItems() {
        Resources res = getResources();

        ArrayList<ShareItem> items = new ArrayList();

        // order here matters
        ShareItem browserShare = new ShareItem(1, res.getDrawable(R.drawable.light_app_share_normal), "分享");
        ShareItem browserOpenByMtt = new ShareItem(6, res.getDrawable(R.drawable.light_app_open_by_mtt_normal), "浏览器打开");
        ShareItem browserDownloadByMtt = new ShareItem(5, res.getDrawable(R.drawable.light_app_download_normal), "下载");
        ShareItem browserExit = new ShareItem(7, res.getDrawable(R.drawable.light_app_exit_normal), "退出");
        ShareItem browserSetting = new ShareItem(2, res.getDrawable(R.drawable.light_app_setting_normal), "设置");
        ShareItem browserMoreApp = new ShareItem(8, res.getDrawable(R.drawable.light_app_setting_normal), "更多应用");
        
        // The menu order follows this list, not the ids: share(1), download(5), settings(2), more
        // apps(8), open in browser(6), exit(7).
        items.add(browserShare);
        items.add(browserDownloadByMtt);
        items.add(browserSetting);
        items.add(browserMoreApp);
        items.add(browserOpenByMtt);
        items.add(browserExit);

        return items;
    }

    /**
     * Marked JavascriptInterface so page script can read the stored push message text when this
     * object is exposed to a page.
     */
    @Override
    @JavascriptInterface
    public String getXgMsgText() {
        return mXgMsgText;
    }

    @Override
    public void handlePushLoadUrlMsg() {
        // cancelPushCheck runs first, so repeated pushes before ready leave only one timer
        // running.
        if (!mReady) {
            // WebView是否ready的检查任务
            cancelPushCheck();
            mPushTimer = new Timer();
            mPushCheckTask = new NoTabActivityTimerTask(this);
            // 1s后开始，每隔1s检查一次
            mPushTimer.schedule(mPushCheckTask, 1000, 1000);
        } else {
            // Once ready, the URL opens after the 200 ms message delay.
            openPushUrlDelayed();
        }
    }

    /**
     * The order matters: startLoadPage and readConfigurationFileToSetUI need mWebView from
     * initWebView, and the night-mode toolbar code needs the buttons from initToolBar. mReady is
     * set last.
     */
    @Override
    public void initUI() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--initUI--");

        initWebView();
        initToolBar();
        startLoadPage();
        readConfigurationFileToSetUI();

        mReady = true;
    }

    @Override
    public void initWebView() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--initWebView--");

        mMainWebViewWrap = WebViewWrapFactory.create("CommonWebViewWrap", this.getApplicationContext());
        mMainWebView = WebViewFactory.create(this, WebViewFactory.cacheModeDefault);

        if (this.needSetSoftLayerType()) {
            mMainWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mMainWebViewWrap.addView(mMainWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT));
        mMainWebViewWrap.init(this, mMainWebView);

        // The wrap is added to the layout by a posted task, after initUI finishes.
        new Handler().post(new NoTabActivityAddWebViewTask(this));

        mWebViewWrap = mMainWebViewWrap;
        mWebView = mMainWebView;
    }

    @Override
    public boolean isHomePage(String url) {
        if (url == null)
            return false;

        if (url.equalsIgnoreCase(this.mHomeUrl)) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File-chooser results go to the sub wrap while it is open, otherwise to the main wrap;
        // every other request code goes to QzoneShare. super is always called afterwards.
        if (REQ_FILE_CHOOSE == requestCode) {
            (mSubWebOpened ? mSubWebViewWrap : mMainWebViewWrap).onFileChooseResult(resultCode, data);
        } else {
            QzoneShare.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--onCreate--");

        super.onCreate(savedInstanceState);
        // The layout is set before addSplash, which looks up its splash container in it.
        setContentView(R.layout.no_tab_layout);

        // Registering here lets LaunchActivity's finishAll close this screen.
        ActivityRegistry.getInstance().add(this);

        addSplash();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling timer so no check runs after the activity is destroyed.
        cancelPushCheck();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // 当前如果已在应用中心，并点击back，则退出应用中心。否则回退到上一页。
            if ((KeyEvent.KEYCODE_BACK == keyCode) && (mSubWebOpened == true)) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mSubWebOpened = false;
                    closeSubWebView();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openAppCenter() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--openAppCenter--");

        // The app center opens in the sub view, so back returns to the main page.
        openUrlInNewWebview(AppConfig.getApkListUrl());
    }

    @Override
    public void readConfigurationFileToSetUI() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--readConfigurationFileToSetUI--");

        if (this.mWebView != null) {
            // 是否使用x5内核
            int isX5Core = (this.mWebView.getX5WebViewExtension() == null) ? 0 : 1;

            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sp = this.getSharedPreferences("lightapp_configuration", 0);

            // 设置字体大小
            String sizeString = sp.getString("fontSize", SetActivity.fontSizesString[1]);

            // 强制设置Editor将“是否使用x5内核”设值
            sp.edit().putString("isx5core", isX5Core != 0 ? "true" : "false").commit();

            // Index 0 maps to SMALLER, 1 to NORMAL, 2 to LARGER, 3 to LARGEST. An unrecognised
            // saved value, like the default index 1, stays NORMAL.
            WebSettings.TextSize size = WebSettings.TextSize.NORMAL;

            if (sizeString.equals(SetActivity.fontSizesString[0])) {
                size = WebSettings.TextSize.SMALLER;
            } else if (sizeString.equals(SetActivity.fontSizesString[1])) {
                size = WebSettings.TextSize.NORMAL;
            } else if (sizeString.equals(SetActivity.fontSizesString[2])) {
                size = WebSettings.TextSize.LARGER;
            } else if (sizeString.equals(SetActivity.fontSizesString[3])) {
                size = WebSettings.TextSize.LARGEST;
            }

            this.mWebView.getSettings().setTextSize(size);
            // The saved main view gets the same size, so it matches when the sub view closes.
            if (mPreviousWebView != null)
                mPreviousWebView.getSettings().setTextSize(size);

            // 设置昼夜模式
            if (isX5Core != 0 && null != mWebView.getSettingsExtension()) {
                // setDayOrNight takes true for day, hence the negation.
                mWebView.getSettingsExtension().setDayOrNight(!AppConfig.isNightMode());
            } else {
                ((CustomWebView) mWebView).updateMaskAlpha();
                if (mPreviousWebView != null)
                    ((CustomWebView) mPreviousWebView).updateMaskAlpha();
            }

            switchNightMode(AppConfig.isNightMode());
        }
    }

    @Override
    public void removeSplash() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--removeSplash--");

        this.removeSplash(this.mSplashLayout);
    }

    @Override
    public void sendInitUIMessage() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--sendInitUIMessage--");

        // Sends MSG_DELAY_INIT_UI after 50 ms; if there is no handler, nothing is sent.
        if (getHandler() != null)
            getHandler().sendEmptyMessageDelayed(MSG_DELAY_INIT_UI, 50);
    }

    @Override
    public void setBackEnable() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--setBackEnable--");

        // While the sub view is open, back is always enabled, because it can at least close the
        // sub view.
        if (mSubWebOpened) {
            setCanGoBack(true);
        } else {
            if (mWebView.canGoBack()) {
                setCanGoBack(true);
            } else {
                setCanGoBack(false);
            }
        }
    }

    public void setCanGoBack(boolean goBack) {
        // Requires initToolBar to have assigned mBackButton.
        mBackButton.setEnabled(goBack);
    }

    @Override
    public void setFullScreen(boolean state, boolean keepFullScreen) {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--setFullScreen--");

        Window win = getWindow();
        // The choice is saved in AppConfig. With state false and keepFullScreen true, the toolbar
        // shows but the window keeps its full-screen flag.
        if (state) {
            AppConfig.setFullScreen(true);
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mToolbar.setVisibility(View.GONE);
        } else {
            AppConfig.setFullScreen(false);
            if (!keepFullScreen)
                win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMenuNormal() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--setMenuNormal--");

        // Only the menu icon changes, and only when both mSettings and the button exist.
        if (mSettings != null && mMenuButton != null) {
            if (AppConfig.isNightMode()) {
                mMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.light_app_toolbar_btn_menu_fg_night_normal));
            } else {
                mMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.light_app_toolbar_btn_menu_fg_day_normal));
            }
        }
    }

    @Override
    public void setMenuPressed() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--setMenuPressed--");

        // Uses the same guards as setMenuNormal, with the pressed images instead.
        if (mSettings != null && mMenuButton != null) {
            if (AppConfig.isNightMode()) {
                mMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.light_app_toolbar_btn_menu_fg_night_pressed));
            } else {
                mMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.light_app_toolbar_btn_menu_fg_day_pressed));
            }
        }
    }

    /**
     * 实现在主界面加载首页
     */
    public void startLoadPage() {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--startLoadPage--");

        // initUI calls this after initWebView, so mWebView is the main view at this point.
        mWebView.loadUrl(mCurrentUrl);
    }

    @Override
    public void switchNightMode(boolean isNightMode) {
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--switchNightMode--");

        // Applies the progress theme through mWebViewWrap, which initWebView sets to the main
        // wrap.
        mWebViewWrap.applyProgressTheme(isNightMode);

        setToolbarNightMode(isNightMode);
    }

    @Override
    public void unregisterReceiver() {
        // Only logs; this override unregisters no receiver.
        if (DebugLog.enabled)
            DebugLog.log("NoTabActivity", "--unregisterReceiver--");
    }

}
