/*
 * Handler for the multi-tab activity's own messages: it shows the failed-tab-info dialog, or asks
 * WUPManager for app info with the activity's shared callback, whose result lands in
 * MultiTabActivityAppInfoCallback.
 */
package com.tencent.lightapp.Tencent.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.wup_sdk.WUPManager;

class MultiTabActivityHandler extends Handler {
	final MultiTabActivity activity;

	MultiTabActivityHandler(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseActivity.MSG_SHOW_FAILED_TABINFO_DIALOG:
			// Sent by the app-info callback when there are no local tabs and the fetch yields
			// none.
			activity.showPullTabInfoFailedDialog();
			break;
		// Code 12 refreshes the stored tab list from the server in the background.
		case BaseActivity.MSG_PULL_DATA_FROM_WUP:
			WUPManager.getInstance().requestAppInfo(activity.appInfoCallback, true);
			break;
		}
	}
}
