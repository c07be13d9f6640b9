/*
 * Confirm/cancel callback that exits the activity when the user confirms and leaves it running on
 * cancel.
 */
package com.tencent.lightapp.Tencent.activity;

import com.tencent.lightapp.Tencent.ActionCallback;

class BaseActivityExitCallback implements ActionCallback {
	final BaseActivity activity;

	BaseActivityExitCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.exit();
	}

	@Override
	public void onCancel() {
	}
}
