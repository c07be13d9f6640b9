/*
 * Timer task that polls tabsLoaded; once it is set, the task cancels the activity's timer and
 * posts MSG_DELAY_INIT_UI to the activity handler 50 ms later.
 */
package com.tencent.lightapp.Tencent.activity;

import java.util.TimerTask;

class MultiTabActivityTimerTask extends TimerTask {
	final MultiTabActivity activity;

	MultiTabActivityTimerTask(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.tabsLoaded) {
			// Cancelling the timer first stops later ticks from posting the init message again.
			activity.timer.cancel();
			activity.getHandler().sendEmptyMessageDelayed(BaseActivity.MSG_DELAY_INIT_UI, 50);
		}
	}
}
