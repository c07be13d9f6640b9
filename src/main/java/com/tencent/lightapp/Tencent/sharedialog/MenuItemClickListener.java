/*
 * Sends a row click to the owning menu's handler and then dismisses that menu, so every click
 * closes it.
 */
package com.tencent.lightapp.Tencent.sharedialog;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

	final MenuItemAdapter adapter;

	MenuItemClickListener(MenuItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		adapter.owner.onMenuItemClick(view);
		adapter.owner.dismiss();
	}
}
