/*
 * Callback for the QQ local-image share; cancel, completion and error are all ignored, so no
 * result reaches the QQShare it holds.
 */
package com.tencent.lightapp.Tencent.share.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQLocalImageListener implements IUiListener {
    final QQShare qqShare;
    QQLocalImageListener(QQShare qqShare){
        this.qqShare = qqShare;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {

    }
}
