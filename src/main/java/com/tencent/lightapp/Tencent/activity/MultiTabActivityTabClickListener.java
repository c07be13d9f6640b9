/*
 * Click listener bound to one tab index; a click selects that tab in the multi-tab activity.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.lightapp.Tencent.config.AppConfig;

class MultiTabActivityTabClickListener implements OnClickListener {
	final MultiTabActivity activity;
	/**
	 * Fixed at construction, so each tab needs its own listener instance.
	 */
	final int tabIndex;

	MultiTabActivityTabClickListener(MultiTabActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		// The page-touched flag is cleared before each tab switch.
		AppConfig.setPageTouched(false);
		activity.selectTab(tabIndex);
	}
}
