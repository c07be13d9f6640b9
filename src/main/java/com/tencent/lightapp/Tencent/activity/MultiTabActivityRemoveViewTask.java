/*
 * Runnable that detaches the sub-page wrapper from the splash layout, undoing
 * MultiTabActivityAddViewTask; the wrapper reference itself is kept.
 */
package com.tencent.lightapp.Tencent.activity;

class MultiTabActivityRemoveViewTask implements Runnable {
	final MultiTabActivity activity;

	MultiTabActivityRemoveViewTask(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.splashLayout.removeView(activity.subPageWrap);
	}

}
