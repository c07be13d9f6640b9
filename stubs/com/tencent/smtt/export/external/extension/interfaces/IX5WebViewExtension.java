// Stand-in for the browser engine's web view extension (engine-only; the stand-in WebView has none).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setWebViewClientExtension(IX5WebViewClientExtension extension);
}
