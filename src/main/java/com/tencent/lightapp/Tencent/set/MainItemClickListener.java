/*
 * Opens the font size page when row 0 of the main list is tapped; any other valid row does nothing
 * here.
 */
package com.tencent.lightapp.Tencent.set;

import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {
	final SetActivity activity;

	MainItemClickListener(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position >= 0 && position < activity.mainAdapter.getCount()) {
			if(position == 0) {
				// 显示字体大小
				activity.showFontSettings();
			}
		}
	}

}
