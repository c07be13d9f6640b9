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
		// Message codes are plain ints shared with senders; a sender using another code is
		// silently ignored.
		switch (msg.what) {
		case 1:
			if (DebugLog.enabled) {
				DebugLog.log("BaseActivity",
						"--handleMessage MSG_DELAY_INIT_UI--");
			}
			activity.initUI();
			// A task that arrived before the UI existed is run once after initUI and then cleared
			// so it never runs twice.
			if (activity.mPendingIntentTask != null) {
				activity.mPendingIntentTask.run();
				activity.mPendingIntentTask = null;
			}
			break;
		case 2:
			if (DebugLog.enabled) {
				DebugLog.log("BaseActivity",
						"--handleMessage MSG_REMOVE_SPLASH--");
			}
			// mStartupFlag makes splash removal happen at most once, even if the message is posted
			// again.
			if (!activity.mStartupFlag) {
				activity.mStartupFlag = true;
				activity.removeSplash();
			}
			break;
		case 7:
			if (DebugLog.enabled) {
				DebugLog.log("BaseActivity",
						"--handleMessage MSG_LOAD_PUSH_URL--");
			}
			activity.handlePushLoadUrlMsg();
			break;
		case 3:
			activity.openUpdateDialog();
			break;
		case 4:
			activity.popupJsTips("JsTips.javascript");
			break;
		case 10:
			activity.setBackEnable();
			break;
		case 14:
			activity.setMenuNormal();
			break;
		case 8:
			BaseActivity.onDelayedAction(activity);
			break;
		case 9:
			BaseActivity.onDelayedAction2(activity);
			break;
		}
	}
}
