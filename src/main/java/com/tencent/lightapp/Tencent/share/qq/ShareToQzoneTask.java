/*
 * Runnable that sends one prepared Qzone bundle through the static Tencent instance in BaseShare,
 * with BaseShare.context cast to Activity, on the thread that QzoneShare starts.
 */
package com.tencent.lightapp.Tencent.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

final class ShareToQzoneTask implements Runnable {
    final QzoneShare qzoneShare;
    final Bundle params;
    ShareToQzoneTask(QzoneShare qzoneShare, Bundle params){
        this.qzoneShare = qzoneShare;
        this.params = params;
    }

    @Override
    public void run() {
        IUiListener listener = new ShareToQzoneListener(this);
        BaseShare.tencent.shareToQzone((Activity) BaseShare.context, params, listener);
    }
}
