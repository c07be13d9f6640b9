/*
 * Listens to X5 miscellaneous callbacks and turns a "CopyTextToShare" call into sharing the given
 * text through the wrapper.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.os.Bundle;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

class CopyTextExtension extends ProxyWebViewClientExtension {
    final BaseWebViewWrap wrapper;

    CopyTextExtension(BaseWebViewWrap wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Object onMiscCallBack(String method, Bundle bundle) {
        // The literal comes first, so a null method name falls through; every call returns null.
        if ("CopyTextToShare".equals(method)) {
            this.wrapper.shareCurrentPage(bundle.getString("text"));
        }

        return null;
    }
}
