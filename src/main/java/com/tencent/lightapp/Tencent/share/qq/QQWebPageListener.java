/*
 * Callback for the QQ web-page share; cancel, completion and error are all ignored, so the outcome
 * is not reported anywhere.
 */
package com.tencent.lightapp.Tencent.share.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQWebPageListener implements IUiListener {
    final QQShare qqShare;
    QQWebPageListener(QQShare qqShare){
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
