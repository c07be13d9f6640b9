/*
 * Routes taps in the second main-settings list. Row 0 opens About; row 1 loads the feedback URL
 * into the web view when one exists, and shows the feedback page either way.
 */
package com.tencent.lightapp.Tencent.set;

import android.view.View;
import android.widget.AdapterView;

class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
	final SetActivity activity;

	SecondaryItemClickListener(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position >= 0 && position < activity.secondaryAdapter.getCount()) {
			if(position == 0) {
				activity.showAbout();
			} else if(position == 1) {
				// 意见反馈
				if (activity.webView != null){
					activity.webView.loadUrl(activity.feedbackUrl);
				}
				activity.showFeedback();
			}
		}
	}

	
	
}
