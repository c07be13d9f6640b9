/*
 * Message handler for BaseActivity that maps each message code to one activity method: delayed UI
 * setup, one-time splash removal, push URL loading, the update dialog and tips, back and menu
 * state, and screen-on control. Codes not matched by the switch are ignored.
 */
package com.tencent.lightapp.Tencent.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.lightapp.Tencent.logging.DebugLog;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseActivity.MSG_DELAY_INIT_UI:
			if (DebugLog.enabled) {
				DebugLog.log("BaseActivity",
						"--handleMessage MSG_DELAY_INIT_UI--");
			}
			// initUI runs before the pending intent task, so that task can use the UI built here;
			// the field is cleared after the run so the same task is not run twice.
			activity.initUI();
			if (activity.mPendingIntentTask != null) {
				activity.mPendingIntentTask.run();
				activity.mPendingIntentTask = null;
			}
			break;
		case BaseActivity.MSG_REMOVE_SPLASH:
			if (DebugLog.enabled) {
				DebugLog.log("BaseActivity",
						"--handleMessage MSG_REMOVE_SPLASH--");
			}
			// mSplashRemoved makes splash removal happen at most once, even if the message is posted
			// again.
			if (!activity.mSplashRemoved) {
				activity.mSplashRemoved = true;
				activity.removeSplash();
			}
			break;
		case BaseActivity.MSG_LOAD_PUSH_URL:
			if (DebugLog.enabled) {
				DebugLog.log("BaseActivity",
						"--handleMessage MSG_LOAD_PUSH_URL--");
			}
			activity.handlePushLoadUrlMsg();
			break;
		case BaseActivity.MSG_SHOW_UPDATE_DIALOG:
			activity.openUpdateDialog();
			break;
		case BaseActivity.MSG_SHOW_UPDATE_TIPS:
			// The tips come from the file named by UPDATE_JS_TIPS_FILE, shown as JS tips in the
			// page.
			activity.popupJsTips(BaseActivity.UPDATE_JS_TIPS_FILE);
			break;
		case BaseActivity.MSG_SET_BACK_ENABLE:
			activity.setBackEnable();
			break;
		case BaseActivity.MSG_MENU_HIDE:
			activity.setMenuNormal();
			break;
		case BaseActivity.MSG_KEEP_SCREEN_ON:
			// keepScreenOn and cancelScreenOn are static methods that take the activity as their
			// argument.
			BaseActivity.keepScreenOn(activity);
			break;
		case BaseActivity.MSG_CANCEL_SCREEN_ON:
			BaseActivity.cancelScreenOn(activity);
			break;
		}
	}
}
