/*
 * Runnable that adds the multi-tab activity's sub-page wrapper to its splash layout, filling the
 * space below the back bar.
 */
package com.tencent.lightapp.Tencent.activity;

import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.tencent.lightapp.Tencent.R;

class MultiTabActivityAddViewTask implements Runnable {
	final MultiTabActivity activity;

	MultiTabActivityAddViewTask(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Anchoring BELOW backLinearLayout keeps the back bar visible above the sub-page.
		lp.addRule(RelativeLayout.BELOW, R.id.backLinearLayout);
		activity.splashLayout.addView(activity.subPageWrap, lp);
	}
}
