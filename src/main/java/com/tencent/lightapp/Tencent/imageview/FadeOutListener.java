/*
 * Animation listener for the splash fade-out; when the fade ends it posts a ClearAnimationTask to
 * a new Handler on the current thread's looper, rather than doing the cleanup inside the callback.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Hides the splash once the fade-out animation ends.
 * 
 */
class FadeOutListener implements Animation.AnimationListener {

	final ImageDetailsActivity activity;

	FadeOutListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		new Handler().post(new ClearAnimationTask(this));

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
