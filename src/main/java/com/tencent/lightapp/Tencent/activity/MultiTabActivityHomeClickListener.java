/*
 * Home-button listener for the multi-tab activity; like the back listener, it switches to main
 * page mode and then rebuilds the UI.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MultiTabActivityHomeClickListener implements OnClickListener {
	final MultiTabActivity activity;

	MultiTabActivityHomeClickListener(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPageMode(MultiTabActivity.PAGE_MODE_MAIN);
		activity.switchUI();
	}
}
