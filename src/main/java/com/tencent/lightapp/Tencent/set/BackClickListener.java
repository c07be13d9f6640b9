/*
 * Back-button handler matching SetActivity.onBackPressed: the main list closes the activity, the
 * visiting card returns to About, and any other page returns to main settings.
 */
package com.tencent.lightapp.Tencent.set;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
	final SetActivity activity;

	BackClickListener(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.isMainListShown()) {
			activity.finishActivity();
		} else if (activity.isVisitingCardShown()) {
			activity.showAbout();
		} else {
			activity.showMainSettings();
		}
    	activity.hideKeyboard();
	}

}
