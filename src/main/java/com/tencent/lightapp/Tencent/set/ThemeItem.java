package com.tencent.lightapp.Tencent.set;

/**
 * Day and night colours of one view of the settings screen, applied by SetActivity.applyTheme.
 */
class ThemeItem {
	final int viewId;
	final int dayBgColor;
	final int dayTextColor;
	final int nightBgColor;
	final int nightTextColor;

	/**
	 * owner is not stored; only the view id and the four colours are kept.
	 */
	ThemeItem(SetActivity owner, int viewId, int dayBgColor, int dayTextColor,
			int nightBgColor, int nightTextColor) {
		this.viewId = viewId;
		this.dayBgColor = dayBgColor;
		this.dayTextColor = dayTextColor;
		this.nightBgColor = nightBgColor;
		this.nightTextColor = nightTextColor;
	}
}
