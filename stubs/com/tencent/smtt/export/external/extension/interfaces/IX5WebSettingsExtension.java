// Stand-in for the browser engine's settings extension (engine-only; the stand-in WebView has none).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
    void setDayOrNight(boolean day);
}
