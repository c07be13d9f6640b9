/*
 * Retry/cancel callback: confirming sends the app-info request again through the activity's shared
 * callback, so a repeated failure takes the same failure path; cancelling exits the activity.
 */
package com.tencent.lightapp.Tencent.activity;

import com.tencent.lightapp.Tencent.ActionCallback;
import com.tencent.wup_sdk.WUPManager;

class MultiTabActivityRetryCallback implements ActionCallback {
	final MultiTabActivity activity;

	MultiTabActivityRetryCallback(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		WUPManager.getInstance().requestAppInfo(activity.appInfoCallback, true);
	}

	@Override
	public void onCancel() {
		activity.exit();
	}
}
