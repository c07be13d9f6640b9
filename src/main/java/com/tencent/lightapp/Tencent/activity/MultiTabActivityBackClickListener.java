/*
 * Back-button listener for the multi-tab activity: it switches to main page mode and then redraws
 * the UI, so switchUI sees PAGE_MODE_MAIN.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MultiTabActivityBackClickListener implements OnClickListener {
	final MultiTabActivity activity;

	MultiTabActivityBackClickListener(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPageMode(MultiTabActivity.PAGE_MODE_MAIN);
		activity.switchUI();
	}
}
