/*
 * Animation listener that, once an animation ends, posts a BaseActivityClearAnimationTask, which
 * tears down the splash view in the given layout; start and repeat events are ignored.
 */
package com.tencent.lightapp.Tencent.activity;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.RelativeLayout;

import com.tencent.lightapp.Tencent.logging.DebugLog;

class BaseActivityAnimationListener implements AnimationListener {
	final BaseActivity activity;
	final RelativeLayout layout;

	BaseActivityAnimationListener(BaseActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (DebugLog.enabled) {
		}
		// new Handler() binds to the calling thread's Looper, so the teardown runs as a later
		// message rather than inside the animation callback itself.
		new Handler().post(new BaseActivityClearAnimationTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
