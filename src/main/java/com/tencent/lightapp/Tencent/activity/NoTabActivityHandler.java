/*
 * Handler for the no-tab activity that, on MSG_OPEN_URL_IN_NEW_WEBVIEW, opens the stored push URL
 * mXgPushUrl in a new web view.
 */
package com.tencent.lightapp.Tencent.activity;

import android.os.Handler;
import android.os.Message;

class NoTabActivityHandler extends Handler {
	final NoTabActivity activity;

	NoTabActivityHandler(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseActivity.MSG_OPEN_URL_IN_NEW_WEBVIEW:
			// Any exception from opening is printed and swallowed, so the handler keeps processing
			// later messages.
			try {
				activity.openUrlInNewWebview(activity.mXgPushUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
