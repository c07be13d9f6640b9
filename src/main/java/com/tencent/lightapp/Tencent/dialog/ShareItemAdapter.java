/*
 * Supplies one CheckedTextView row per ShareItem, with the item's icon on the left and day or
 * night colours taken from the owning ShareDialog. Rows are built by createItemView or reused from
 * convertView with a new label and icon. getView gives each row its item's id and a
 * ShareItemClickListener, which branches on that id. It also copies the first item's icon size
 * into the dialog, and recycled rows use that size for their icons.
 */
package com.tencent.lightapp.Tencent.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareConstants;
import com.tencent.lightapp.Tencent.sharedialog.ShareItem;

import java.util.ArrayList;

class ShareItemAdapter extends BaseAdapter{
    final ShareDialog dialog;
    private ArrayList items;

    public ShareItemAdapter(ShareDialog dialog,ArrayList items){
        this.dialog = dialog;
        this.items = items;
    }

    /**
     * Builds a new row. Left and right padding both use share_item_icon_left_padding, and the row
     * fills the list width at a fixed share_item_height.
     */
    public View createItemView(CharSequence label, Bitmap icon) {
        CheckedTextView view = new CheckedTextView(dialog.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dialog.resources.getDimensionPixelOffset(R.dimen.share_item_icon_left_padding),
                0, dialog.resources.getDimensionPixelOffset(R.dimen.share_item_icon_left_padding),
                0);
        if (icon != null) {
            BitmapDrawable d = new BitmapDrawable(icon);
            d.setBounds(0, 0, dialog.iconWidth, dialog.iconHeight);
            // The later setBounds takes effect, so a newly built row draws its icon at 90 by 90
            // px, while a recycled row uses iconWidth by iconHeight.
            d.setBounds(0, 0, 90, 90);
            // In night mode the icon uses ShareConstants.dimAlpha; otherwise it uses maxAlpha.
            d.setAlpha(dialog.nightMode ? ShareConstants.dimAlpha : ShareConstants.maxAlpha);
            view.setCompoundDrawables(d, null, null, null);
            view.setCompoundDrawablePadding(dialog.resources.getDimensionPixelOffset(R.dimen.share_item_text_left_padding));
        }
        view.setClickable(true);
        view.setFocusable(false);
        view
                .setTextColor(dialog.resources
                        .getColor(dialog.nightMode ? R.color.tab_text_normal_night_color
                                : R.color.menu_item_text_color));
        view
                .setBackgroundDrawable(dialog.resources
                        .getDrawable(dialog.nightMode ? R.drawable.listview_click_selector_night
                                : R.drawable.listview_click_selector_day));

        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                dialog.resources.getDimensionPixelSize(R.dimen.share_item_height)));

        view.setText(label);
        // The dimension is already in pixels, so the COMPLEX_UNIT_PX unit keeps it from being
        // scaled again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.resources.getDimensionPixelOffset(R.dimen.share_item_textsize));

        return view;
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
        // Every row reports id 0; the item's own id is set on the view in getView instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every entry must be a ShareItem, or this cast throws.
        ShareItem item = (ShareItem) items.get(position);
        CharSequence label = item.getLabel();
        Bitmap icon = item.getIcon();
        View retView = null;

        // Only position 0 records the icon size. Rows drawn before that row has been drawn use a
        // size of 0 when recycled.
        if (position == 0 && icon != null) {
            dialog.iconWidth = icon.getWidth();
            dialog.iconHeight = icon.getHeight();
        }
        // A recycled view gets a new label and icon; when the icon is null the old icon is removed.
        if (convertView == null) {
            retView = createItemView(label, icon);
        }
        else {
            // Recycled views can be cast to TextView and CheckedTextView because createItemView
            // always builds a CheckedTextView.
            if (icon != null) {
                BitmapDrawable d = new BitmapDrawable(icon);
                d.setBounds(0, 0, dialog.iconWidth, dialog.iconHeight);
                d.setAlpha(dialog.nightMode ? ShareConstants.dimAlpha
                        : ShareConstants.maxAlpha);
                ((TextView) convertView).setCompoundDrawables(d, null, null, null);
            }
            else {
                ((TextView) convertView).setCompoundDrawables(null, null, null, null);
            }

            ((CheckedTextView) convertView).setText(label);
            retView = convertView;
        }

        // The click listener reads this id: below 5 it is a built-in target, otherwise it is a key
        // into ShareManager's resolve-info map.
        retView.setId(item.getId());
        // A new listener is set on each call, replacing the one a recycled view carried.
        retView.setOnClickListener(new ShareItemClickListener(this));

        return retView;
    }
}
