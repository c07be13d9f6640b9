/*
 * Runnable posted once the splash fade ends: it stops the loading spinner, drops the activity's
 * animation reference and hides the splash layout.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.view.View;

/**
 * 清除动画任务
 *
 */
class ClearAnimationTask implements Runnable {

	final FadeOutListener listener;

	ClearAnimationTask(FadeOutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadingImage.clearAnimation();
		listener.activity.loadingAnimation = null;
		listener.activity.splashLayout.setVisibility(View.GONE);
	}

}
