/*
 * Runnable that runs one update check through the activity's update manager, stops the manager,
 * then removes pending posts of itself from the activity handler.
 */
package com.tencent.lightapp.Tencent.activity;

class BaseActivityUpdateCheckTask implements Runnable {
	final BaseActivity activity;

	BaseActivityUpdateCheckTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mUpdateManager.startUpdate(true);
		activity.mUpdateManager.stopUpdate();
		activity.mHandler.removeCallbacks(this);
	}
}
