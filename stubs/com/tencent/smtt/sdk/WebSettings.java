// Stand-in for the browser engine SDK's WebSettings: forwards to the platform web view's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;

    /**
     * These enums hold only some of the platform's constants (there is no LayoutAlgorithm.NORMAL,
     * PluginState.ON or TextSize.SMALLEST, for instance); each setter below turns one into the
     * platform constant of the same name with valueOf.
     */
    public enum LayoutAlgorithm { NARROW_COLUMNS }

    public enum PluginState { ON_DEMAND }

    public enum RenderPriority { HIGH }

    public enum TextSize { SMALLER, NORMAL, LARGER, LARGEST }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) { s = settings; }

    public void setJavaScriptEnabled(boolean on) { s.setJavaScriptEnabled(on); }

    public void setAllowFileAccess(boolean on) { s.setAllowFileAccess(on); }

    public void setSupportZoom(boolean on) { s.setSupportZoom(on); }

    public void setBuiltInZoomControls(boolean on) { s.setBuiltInZoomControls(on); }

    public void setUseWideViewPort(boolean on) { s.setUseWideViewPort(on); }

    public void setSupportMultipleWindows(boolean on) { s.setSupportMultipleWindows(on); }

    public void setLoadWithOverviewMode(boolean on) { s.setLoadWithOverviewMode(on); }

    public void setDatabaseEnabled(boolean on) { s.setDatabaseEnabled(on); }

    public void setDomStorageEnabled(boolean on) { s.setDomStorageEnabled(on); }

    public void setGeolocationEnabled(boolean on) { s.setGeolocationEnabled(on); }

    /** The application cache is gone from the platform: no-op. */
    public void setAppCacheEnabled(boolean on) {
    }

    /** The application cache is gone from the platform: no-op. */
    public void setAppCacheMaxSize(long size) {
    }

    /** The application cache is gone from the platform: no-op. */
    public void setAppCachePath(String path) {
    }

    public void setDatabasePath(String path) { s.setDatabasePath(path); }

    public void setGeolocationDatabasePath(String path) { s.setGeolocationDatabasePath(path); }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public void setPluginState(PluginState p) {
        s.setPluginState(android.webkit.WebSettings.PluginState.valueOf(p.name()));
    }

    public void setRenderPriority(RenderPriority p) {
        s.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(p.name()));
    }

    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }

    public void setTextSize(TextSize t) {
        s.setTextSize(android.webkit.WebSettings.TextSize.valueOf(t.name()));
    }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }
}
