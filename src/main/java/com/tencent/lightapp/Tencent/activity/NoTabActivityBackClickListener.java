/*
 * Back-button listener for the no-tab web view: it steps back in the web view's history, and when
 * a sub web view is open with no history left, it closes that sub view instead.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NoTabActivityBackClickListener implements OnClickListener {
	final NoTabActivity activity;

	NoTabActivityBackClickListener(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mWebView != null) {
			activity.mWebView.onPause();
			activity.mWebView.onResume();
			if (activity.mSubWebOpened) {
				if (activity.mWebView.canGoBack()) {
					activity.mWebView.goBack();
				} else {
					activity.mSubWebOpened = false;
					activity.closeSubWebView();
				}
			} else {
				// With no sub view open and no history, a click does nothing.
				if (activity.mWebView.canGoBack()) {
					activity.mWebView.goBack();
				}
			}
		}
	}
}
