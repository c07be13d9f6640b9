/*
 * Login callback for Qzone image shares. On completion it saves the returned JSON session to
 * preferences when present, then sends the local-image share. Cancel and error do nothing, so no
 * share is sent.
 */
package com.tencent.lightapp.Tencent.share.qq;

import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QzoneImageLoginListener implements IUiListener {
    final QzoneShare qzoneShare;
    QzoneImageLoginListener(QzoneShare qzoneShare){
        this.qzoneShare = qzoneShare;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {

        if (response != null) {
            ShareUtils.saveAuthSession(ShareManager.getContext(), (JSONObject) response);
        }

        qzoneShare.sendLocalImageToQzone();
    }

    @Override
    public void onError(UiError e) {

    }
}
