/*
 * Runnable that stops the splash loading animation and removes the splash view from the listener's
 * layout, then nulls both activity fields.
 */
package com.tencent.lightapp.Tencent.activity;

class BaseActivityClearAnimationTask implements Runnable {
	final BaseActivityAnimationListener parent;

	BaseActivityClearAnimationTask(BaseActivityAnimationListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.mSplashLoadingView.clearAnimation();
		parent.activity.mLoadingAnimation = null;
		// removeView must run before mSplashView is nulled, because the removal needs the view
		// reference.
		parent.layout.removeView(parent.activity.mSplashView);
		parent.activity.mSplashView = null;
	}
}
