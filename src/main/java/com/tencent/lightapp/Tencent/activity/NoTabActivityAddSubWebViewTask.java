/*
 * Runnable that adds the no-tab activity's sub-web-view wrapper to its splash layout, filling the
 * space above the toolbar_notab view.
 */
package com.tencent.lightapp.Tencent.activity;

import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.tencent.lightapp.Tencent.R;

class NoTabActivityAddSubWebViewTask implements Runnable {
	final NoTabActivity activity;

	NoTabActivityAddSubWebViewTask(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// ABOVE only takes effect when toolbar_notab is a sibling inside the same RelativeLayout.
		lp.addRule(RelativeLayout.ABOVE, R.id.toolbar_notab);
		activity.mSplashLayout.addView(activity.mSubWebViewWrap, lp);
	}
}
