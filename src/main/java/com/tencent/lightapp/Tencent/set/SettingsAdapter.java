/*
 * Feeds a ListView with settings rows built from a list of SettingItem objects. getView reuses or
 * inflates a row and themes it for day or night from AppConfig. The item's type then chooses one
 * of the show…State methods, which set the visibility of the right text, right icon, switch and
 * red dot. Each bound row gets an ItemSwitchListener for its position, and that listener reads the
 * same items and context fields when its switch is toggled.
 */
package com.tencent.lightapp.Tencent.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and load resources; ItemSwitchListener sends messages only when this is
	 * a SetActivity.
	 */
	Context context;
	/**
	 * Raw list whose elements must all be SettingItem, since every access casts;
	 * ItemSwitchListener writes switch state back into it.
	 */
	List items;

	public SettingsAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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

		// The item's own id, not the position, is reported as the row id.
		return ((SettingItem) items.get(position)).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the visibility and text left by its previous item, so each type
		// branch below resets all four right-side views.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.set_listview, null);

		TextView text_left = (TextView) convertView.findViewById(R.id.text_left);
		TextView text_right = (TextView) convertView
				.findViewById(R.id.text_right);
		ImageView img_right = (ImageView) convertView
				.findViewById(R.id.image_right);
		LinearLayout wiperswitchLayout = (LinearLayout) convertView
				.findViewById(R.id.wiperswitchLayout);
		WiperSwitch wiperSwitch = (WiperSwitch) convertView
				.findViewById(R.id.wiperswitch);
		ImageView imgv_RedHot = (ImageView) convertView
				.findViewById(R.id.image_RedHot);
		// The row root and the title use the title colour and the right text uses the secondary
		// colour, each with a day or night selector background.
		applyRowTheme(convertView, true);
		applyRowTheme(text_left, true);
		applyRowTheme(text_right, false);
		wiperSwitch.setDimmed(isNightMode());
		applyIconAlpha(img_right);
		applyIconAlpha(imgv_RedHot);

		// 设置界面项类型信息
		String type = ((SettingItem) items.get(position)).getType();

		// 设置界面项的信息
		text_left.setText(((SettingItem) items.get(position)).getTitle());
		// TextView.setTextSize reads the number as sp, so a stored 16 gives 16sp text.
		text_left.setTextSize(((SettingItem) items.get(position)).getTextSize());
		// A type that matches none of the six strings leaves the right-side views as the recycled
		// row had them.
		if (type.equals("FONT_SELECTED")) {
			showSelectedState(text_right, img_right, wiperswitchLayout,
					imgv_RedHot);
			// For this type the visible flag marks the selected row; showSelectedState has just
			// shown the icon, so only a false flag changes anything.
			if (((SettingItem) items.get(position)).isVisible())
				img_right.setVisibility(View.VISIBLE);
			else {
				img_right.setVisibility(View.GONE);
			}
		} else if (type.equals("FONT_TEXT_FORWARD")) {
			showTextForwardState(text_right, img_right, wiperswitchLayout,
					imgv_RedHot);
			text_right.setText(((SettingItem) items.get(position))
					.getSubtitle());
		} else if (type.equals("SWITCH")) {
			showSwitchState(text_right, img_right, wiperswitchLayout,
					imgv_RedHot);
			wiperSwitch.setChecked(((SettingItem) items.get(position))
					.isSwitchOn());
		} else if (type.equals("FORWARD")) {
			showForwardState(text_right, img_right, wiperswitchLayout,
					imgv_RedHot);
		} else if (type.equals("TEXT")) {
			showTextState(text_right, img_right, wiperswitchLayout, imgv_RedHot);
			text_right.setText(((SettingItem) items.get(position))
					.getSubtitle());
		} else if (type.equals("TEXT_REDDOT")) {
			showTextRedDotState(text_right, img_right, wiperswitchLayout,
					imgv_RedHot);
			text_right.setText(((SettingItem) items.get(position))
					.getSubtitle());
		}

		// A new listener is attached on every bind, so a recycled switch reports the position it
		// now shows rather than the one it was first bound for.
		wiperSwitch.setListener(new ItemSwitchListener(this, position));
		return convertView;
	}

	/**
	 * titleRow picks the title colour over the secondary one. The background is set on any view
	 * but the colour only on a TextView, so for the row root only the background changes.
	 */
	private void applyRowTheme(View convertView, boolean titleRow) {
		int textColor;
		if (isNightMode()) {
			textColor = titleRow ? context.getResources().getColor(
					R.color.tab_text_normal_night_color) : context
					.getResources().getColor(R.color.night_mode_normal_txtcorlor);
			convertView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listview_click_selector_night));
		} else {
			textColor = titleRow ? context.getResources().getColor(
					R.color.theme_dialog_title_text) : context.getResources()
					.getColor(R.color.set_listview_item_right_text_day_color);
			convertView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listview_click_selector_day));
		}
		if (convertView instanceof TextView) {
			((TextView) convertView).setTextColor(textColor);
		}
	}

	/**
	 * Sets the alpha of the icon's current background drawable, dimAlpha at night and maxAlpha by
	 * day; an icon with no background is left alone.
	 */
	private void applyIconAlpha(ImageView iconView) {
		if (isNightMode()) {
			if (iconView.getBackground() != null) {
				iconView.getBackground().setAlpha(AppConfig.dimAlpha);
			}
		} else if (iconView.getBackground() != null) {
			iconView.getBackground().setAlpha(AppConfig.maxAlpha);
		}
	}

	private boolean isNightMode() {
		// getInstance is called with the application context before the static night-mode read,
		// and its return value is not used.
		AppConfig.getInstance(context.getApplicationContext());
		return AppConfig.isNightMode();
	}

	public List getItems() {
		return items;
	}

	public void showSelectedState(TextView text_right, ImageView img_right,
			LinearLayout wiperswitchLayout, ImageView imgv_RedHot) {
		// Shows only the right icon with the selected drawable; getView may then hide it based on
		// the item's visible flag.
		text_right.setVisibility(View.GONE);
		img_right.setVisibility(View.VISIBLE);
		img_right
				.setBackgroundResource(R.drawable.theme_item_selected_normal);
		wiperswitchLayout.setVisibility(View.GONE);
		imgv_RedHot.setVisibility(View.GONE);
	}

	public void showTextForwardState(TextView text_right, ImageView img_right,
			LinearLayout wiperswitchLayout, ImageView imgv_RedHot) {
		// The net effect shows the subtitle text and the forward arrow icon, with the switch and
		// red dot hidden.
		img_right.setVisibility(View.VISIBLE);
		text_right.setVisibility(View.GONE);
		text_right.setVisibility(View.VISIBLE);
		img_right.setBackgroundResource(R.drawable.read_focus_more_icon);
		wiperswitchLayout.setVisibility(View.GONE);
		imgv_RedHot.setVisibility(View.GONE);
	}

	public void showSwitchState(TextView text_right, ImageView img_right,
			LinearLayout wiperswitchLayout, ImageView imgv_RedHot) {
		text_right.setVisibility(View.GONE);
		img_right.setVisibility(View.GONE);
		wiperswitchLayout.setVisibility(View.VISIBLE);
		imgv_RedHot.setVisibility(View.GONE);
	}

	public void showForwardState(TextView text_right, ImageView img_right,
			LinearLayout wiperswitchLayout, ImageView imgv_RedHot) {
		text_right.setVisibility(View.GONE);
		img_right.setVisibility(View.VISIBLE);
		img_right.setBackgroundResource(R.drawable.read_focus_more_icon);
		wiperswitchLayout.setVisibility(View.GONE);
		imgv_RedHot.setVisibility(View.GONE);
	}

	public void showTextState(TextView text_right, ImageView img_right,
			LinearLayout wiperswitchLayout, ImageView imgv_RedHot) {
		text_right.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE hides the icon but keeps its space in the layout.
		img_right.setVisibility(View.INVISIBLE);
		wiperswitchLayout.setVisibility(View.GONE);
		imgv_RedHot.setVisibility(View.GONE);
		// New RelativeLayout params replace the text's own: the height comes from listview_height,
		// the text is aligned to the parent's right edge, and the right margin is read from the
		// set_listview_item_text_margin_left dimension.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources()
						.getDimensionPixelOffset(R.dimen.listview_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(
				0,
				0,
				context.getResources().getDimensionPixelSize(
						R.dimen.set_listview_item_text_margin_left), 0);
		text_right.setLayoutParams(params);
	}

	public void showTextRedDotState(TextView text_right, ImageView img_right,
			LinearLayout wiperswitchLayout, ImageView imgv_RedHot) {
		text_right.setVisibility(View.VISIBLE);
		img_right.setVisibility(View.INVISIBLE);
		wiperswitchLayout.setVisibility(View.GONE);
		// Same as showTextState, except that the red dot stays visible beside the text.
		imgv_RedHot.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources()
						.getDimensionPixelOffset(R.dimen.listview_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(
				0,
				0,
				context.getResources().getDimensionPixelSize(
						R.dimen.set_listview_item_text_margin_left), 0);
		text_right.setLayoutParams(params);
	}

}
