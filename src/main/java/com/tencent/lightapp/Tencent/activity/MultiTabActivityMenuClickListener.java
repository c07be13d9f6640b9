/*
 * Menu-button listener that sets the menu button pressed before opening the menu dialog;
 * setMenuNormal, called by BaseActivityHandler on MSG_MENU_HIDE, restores it.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MultiTabActivityMenuClickListener implements OnClickListener {
	final MultiTabActivity activity;

	MultiTabActivityMenuClickListener(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setMenuPressed();
		activity.openMenuDialog();
	}
}
