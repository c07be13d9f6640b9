package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.lightapp.Tencent.config.AppConfig;

class MultiTabActivityTabClickListener implements OnClickListener {
	final MultiTabActivity activity;
	final int tabIndex;

	MultiTabActivityTabClickListener(MultiTabActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		// Verbose mode is turned off before each tab switch.
		AppConfig.setVerbose(false);
		activity.selectTab(tabIndex);
	}
}
