/*
 * Confirm/cancel callback for an update prompt: confirming starts the APK update, cancelling does
 * nothing.
 */
package com.tencent.lightapp.Tencent.activity;

import com.tencent.lightapp.Tencent.ActionCallback;

class BaseActivityUpdateCallback implements ActionCallback {
	final BaseActivity activity;

	BaseActivityUpdateCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.startUpdateApk();
	}

	@Override
	public void onCancel() {
	}
}
