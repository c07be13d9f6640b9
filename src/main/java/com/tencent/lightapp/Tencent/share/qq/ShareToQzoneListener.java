/*
 * Callback for the Qzone share request; cancel, completion and error are all ignored, so the task
 * that created it learns nothing.
 */
package com.tencent.lightapp.Tencent.share.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class ShareToQzoneListener implements IUiListener {
    final ShareToQzoneTask task;
    ShareToQzoneListener(ShareToQzoneTask task){
        this.task = task;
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
