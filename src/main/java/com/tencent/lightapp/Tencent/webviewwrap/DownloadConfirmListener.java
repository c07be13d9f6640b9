/*
 * Dialog answer handler: confirming starts the activity's APK download, while cancelling does
 * nothing.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import com.tencent.lightapp.Tencent.ActionCallback;

class DownloadConfirmListener implements ActionCallback {
    final BaseWebViewWrap wrapper;

    DownloadConfirmListener(BaseWebViewWrap wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.wrapper.activity.startDownloadApk();
    }
}
