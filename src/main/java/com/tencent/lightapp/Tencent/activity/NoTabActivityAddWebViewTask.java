/*
 * Runnable that looks up the webviewLayout_notab container and adds the main web-view wrapper to
 * it, filling its width and height.
 */
package com.tencent.lightapp.Tencent.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.tencent.lightapp.Tencent.R;

class NoTabActivityAddWebViewTask implements Runnable {
	final NoTabActivity activity;

	NoTabActivityAddWebViewTask(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The cast requires the current content view to hold webviewLayout_notab as a
		// LinearLayout; findViewById returns null if that id is absent.
		LinearLayout webViewLayoutNoTab = (LinearLayout) activity
				.findViewById(R.id.webviewLayout_notab);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ABOVE, R.id.toolbar_notab);
		webViewLayoutNoTab.addView(activity.mMainWebViewWrap, lp);
	}
}
