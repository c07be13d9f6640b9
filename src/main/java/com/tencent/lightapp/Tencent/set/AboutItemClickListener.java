/*
 * Routes taps in SetActivity's about list. Row 0 checks for an update, row 1 shares the app and
 * row 2 opens the visiting card.
 */
package com.tencent.lightapp.Tencent.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.UpdateChecker;

class AboutItemClickListener implements AdapterView.OnItemClickListener {
	final SetActivity activity;

	AboutItemClickListener(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Out-of-range positions are ignored. Row order must match the version, share and QR card
		// items that SetActivity.onCreate builds.
		if(position >= 0 && position < activity.aboutAdapter.getCount()) {
			if(position == 0) {
				// With no UpdateChecker instance the tap does nothing. A pending update opens the
				// dialog and clears the red dot on row 0.
				if (UpdateChecker.getInstance() != null){
					if (UpdateChecker.getInstance().hasNewVersion()){
						activity.showUpdateDialog();
						activity.clearRedDot();
					} else {
						Toast.makeText(activity.getThisContext(), R.string.check_no_update_temporarily, Toast.LENGTH_SHORT).show();
					}
				}
			} else if(position == 1) {
				activity.share();
			} else if(position == 2) {
				activity.showVisitingCard();
			}
		}
	}

}
