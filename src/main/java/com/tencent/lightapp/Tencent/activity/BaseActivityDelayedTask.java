package com.tencent.lightapp.Tencent.activity;

class BaseActivityDelayedTask implements Runnable {
	final BaseActivity activity;

	BaseActivityDelayedTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starts an update check and stops it at once, then unregisters itself so the task runs
		// only once.
		activity.mUpdateManager.startUpdate(true);
		activity.mUpdateManager.stopUpdate();
		activity.mHandler.removeCallbacks(this);
	}
}
