package com.tencent.lightapp.Tencent.activity;

class NoTabActivityRemoveViewTask implements Runnable {
	final NoTabActivity activity;

	NoTabActivityRemoveViewTask(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The references are cleared after removal so a later sub page starts fresh.
		activity.mSplashLayout.removeView(activity.mSubWebViewWrap);
		activity.mSubWebView = null;
		activity.mSubWebViewWrap = null;
	}
}
