/*
 * Runnable that, when run, adds the activity's current splash view to the given RelativeLayout,
 * filling it in both width and height.
 */
package com.tencent.lightapp.Tencent.activity;

import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

class BaseActivityAddViewTask implements Runnable {
	final BaseActivity activity;
	final RelativeLayout layout;

	BaseActivityAddViewTask(BaseActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// mSplashView is read when the task runs, not when it is built, so the view added is
		// whatever the field holds at that moment.
		layout.addView(activity.mSplashView, lp);
	}
}
