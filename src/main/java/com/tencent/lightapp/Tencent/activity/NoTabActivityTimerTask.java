package com.tencent.lightapp.Tencent.activity;

import java.util.TimerTask;

class NoTabActivityTimerTask extends TimerTask {
	final NoTabActivity activity;

	NoTabActivityTimerTask(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The push check stops and the push URL is opened only once the activity is ready.
		if (activity.mReady) {
			activity.cancelPushCheck();
			activity.openPushUrlDelayed();
		}
	}
}
