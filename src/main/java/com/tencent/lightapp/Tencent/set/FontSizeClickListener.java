/*
 * Handles a choice in the font size list. It marks only the tapped row, copies that row's label
 * into the main list's first row, and saves the label under FONTSIZE in the shared preferences.
 */
package com.tencent.lightapp.Tencent.set;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FontSizeClickListener implements AdapterView.OnItemClickListener {
	final SetActivity activity;

	FontSizeClickListener(SetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position >= 0 && position < activity.fontAdapter.getCount()) {
			List<SettingItem> items = activity.fontAdapter.getItems();
			for(int i = 0; i < items.size(); ++i) {
				// Visibility serves as the selection mark, so exactly one row stays visible.
				items.get(i).setVisible(i == position);
			}
			activity.fontAdapter.notifyDataSetChanged();
			String str = ((SettingItem)items.get(position)).getTitle(); //选中的字体大小
			 // 需要同步到主列表那边
			((SettingItem)activity.mainAdapter.getItems().get(0)).setSubtitle(str);
			activity.mainAdapter.notifyDataSetChanged();
			// The label text is stored, and onCreate matches it against fontSizesString to restore
			// the mark.
			activity.getSharedPreferences(SetActivity.CONFIGURATION_NAME, Context.MODE_PRIVATE)
			.edit()
			.putString(SetActivity.FONTSIZE, str)
			.commit();
		}
	}

}
