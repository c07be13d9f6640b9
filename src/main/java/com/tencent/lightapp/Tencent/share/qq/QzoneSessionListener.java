/*
 * Login callback for Qzone page shares. On completion it saves the returned JSON session to
 * preferences when present, then calls sendToQzone. The response is cast to JSONObject, and cancel
 * and error send nothing.
 */
package com.tencent.lightapp.Tencent.share.qq;

import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QzoneSessionListener implements IUiListener {
    final QzoneShare qzoneShare;
    QzoneSessionListener(QzoneShare qzoneShare){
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
        qzoneShare.sendToQzone();
    }

    @Override
    public void onError(UiError error) {

    }
}
