/*
 * Supplies the menu rows: each ShareItem becomes a CheckedTextView whose view id is the item's id,
 * which MenuDialog.onMenuItemClick switches on. New rows take padding, height, text size and day
 * or night colors from the owner's resources. Recycled rows keep that styling and get only new
 * text, id and click listener.
 */
package com.tencent.lightapp.Tencent.sharedialog;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.tencent.lightapp.Tencent.R;

import java.util.ArrayList;

class MenuItemAdapter extends BaseAdapter {

	final MenuDialog owner;
	private ArrayList	items	= null;

	public MenuItemAdapter(MenuDialog owner, ArrayList items) {
		super();
		
		this.owner = owner;
		
		this.items = items;
	}
	
	public View createItemView(CharSequence title, Bitmap icon) {
		CheckedTextView textView = new CheckedTextView(owner.getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(
				owner.resources.getDimensionPixelOffset(R.dimen.menu_item_icon_left_padding),
				0,
				owner.resources.getDimensionPixelOffset(R.dimen.menu_item_icon_left_padding),
				0);
		textView.setClickable(true);
		// Rows are clickable and carry their own listener, so a click goes to
		// MenuItemClickListener rather than the ListView.
		textView.setFocusable(false);

		// Night mode is read only when a row is created, so a recycled row keeps the colors it was
		// made with.
		if (owner.nightMode) {
			textView.setTextColor(owner.resources.getColor(R.color.tab_text_normal_night_color));
			textView.setBackgroundDrawable(owner.resources.getDrawable(R.drawable.listview_click_selector_night));
		} else {
			textView.setTextColor(owner.resources.getColor(R.color.menu_item_text_color));
			textView.setBackgroundDrawable(owner.resources.getDrawable(R.drawable.listview_click_selector_day));
		}
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				owner.resources.getDimensionPixelSize(R.dimen.menu_item_height_base));
		textView.setLayoutParams(params);
		textView.setText(title);
		// The dimension is already in pixels, so the unit is PX; the default sp unit would scale
		// it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.resources.getDimensionPixelOffset(R.dimen.thrdcall_textsize_18));
		return textView;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0; the item id is carried on the view id instead.
		return 0;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		   
		// Items must be ShareItems, or this cast throws.
		final ShareItem item = (ShareItem) items.get(position);
        final CharSequence iconTitle = item.getLabel();
        final Bitmap icon = item.getIcon();
        View view;
        if (convertView == null) {
            view = createItemView(iconTitle, icon);
        } else {
            view = convertView;
            ((CheckedTextView) view).setText(iconTitle);
        }

        view.setId(item.getId());
        view.setOnClickListener(new MenuItemClickListener(this));
        
        return view;
    }

	
}
