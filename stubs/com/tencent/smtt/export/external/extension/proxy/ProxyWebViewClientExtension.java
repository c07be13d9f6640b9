// Stand-in for the browser engine's client extension base (engine-only; never registered here).
package com.tencent.smtt.export.external.extension.proxy;

import android.os.Bundle;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;

public abstract class ProxyWebViewClientExtension implements IX5WebViewClientExtension {
    public Object onMiscCallBack(String method, Bundle bundle) {
        return null;
    }
}
