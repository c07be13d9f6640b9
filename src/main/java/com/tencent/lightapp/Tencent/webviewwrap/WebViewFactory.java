/*
 * Builds a configured X5 WebView. It installs default clients, strips some injected JavaScript
 * interfaces, enables scripts, storage, zoom and geolocation, and points its stores at private app
 * directories. It then applies the stored font size, night mode and the requested cache policy.
 * The 'lightapp_configuration' preferences are read on each call, so changed settings reach only
 * views created afterwards. create ends by enabling long-press share through setLongPressShare,
 * which callers can also use later to toggle it.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.lightapp.Tencent.UserAgentProvider;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.lightapp.Tencent.util.ReflectionUtil;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewFactory {

    /**
     * Cache-mode codes that create compares with == at call time; any other value leaves the
     * settings' cache mode unchanged.
     */
    public static int cacheModeDefault = 0;
    public static int cacheModeCached = 1;

    public static WebView create(Context context, int cacheMode) {
        WebView webView = new CustomWebView(context);
        webView.setWebViewClient(new DefaultWebViewClient());
        webView.setWebChromeClient(new DefaultChromeClient());
        // 移除js接口，防止远程代码执行. Every web view of the app is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        //set for geolocation
        settings.setGeolocationEnabled(true);


        //set for Cache
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates the directory when it is missing and returns a folder private to the app,
        // so each store lives under the app's data directory.
        String appCachePath = context.getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());

        //Set for Geolocation path
        String geolocationPath = context.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(geolocationPath);

        //set for Plugins
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //set for UserAgent
        settings.setUserAgentString(UserAgentProvider.getUserAgent());

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("lightapp_configuration", 0);

        // Missing keys fall back to the second font-size label, which maps to NORMAL below, and to
        // "false", which means day mode.
        String fontSize = sharedPreferences.getString("fontSize", SetActivity.fontSizesString[1]);
        String nightMode = sharedPreferences.getString("nightMode", "false");

        // Night mode is applied only when the X5 extension is present; setDayOrNight gets true
        // only for the exact string "false", so "true", or any other text such as "FALSE", gives
        // night.
        if (webView.getX5WebViewExtension() != null && webView.getSettingsExtension() != null)
            webView.getSettingsExtension().setDayOrNight(nightMode.equals("false"));
        // Exact matches against the four SetActivity labels pick the text size; a value that
        // matches none keeps the default size.
        if (fontSize.equals(SetActivity.fontSizesString[0])) {
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        } else if (fontSize.equals(SetActivity.fontSizesString[1])) {
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else if (fontSize.equals(SetActivity.fontSizesString[2])) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        } else if (fontSize.equals(SetActivity.fontSizesString[3])) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        }

        // For example, cacheMode 1 serves cached pages even when stale and uses the network only
        // on a cache miss.
        if (cacheMode == cacheModeDefault) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else if (cacheMode == cacheModeCached) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //sync cookies
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        setLongPressShare(webView, true);
        return webView;
    }

    /**
     * Looks up setLongPressCopyViewDisplayShare(boolean) by name and invokes it with enabled; what
     * happens when the method is absent depends on ReflectionUtil.
     */
    public static void setLongPressShare(WebView webView, boolean enabled) {
        ReflectionUtil.invokeMethod(webView, "setLongPressCopyViewDisplayShare", new Class[]{boolean.class}, enabled);
    }
}
