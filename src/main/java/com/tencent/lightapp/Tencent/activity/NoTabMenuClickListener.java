/*
 * Menu-button listener for the no-tab activity: it sets the menu button pressed, then opens the
 * menu dialog, as the multi-tab version does.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NoTabMenuClickListener implements OnClickListener {
	final NoTabActivity activity;

	NoTabMenuClickListener(NoTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setMenuPressed();
		activity.openMenuDialog();
	}
}
