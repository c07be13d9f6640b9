/*
 * Full-width dialog painted half-transparent black that sits behind a MenuDialog. For both launch
 * styles handled, its window height is the screen height minus the toolbar or tab-title height,
 * anchored at the bottom or the top, so that bar stays undimmed.
 */
package com.tencent.lightapp.Tencent.sharedialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;

public class MenuBackdrop extends Dialog {
	
	final MenuDialog owner;

	public MenuBackdrop(MenuDialog owner) {
		// The owner's context and resources must already be set, since both are read here.
		super(owner.context, R.style.FloatDlgStyle);
		this.owner = owner;
		final Window window = getWindow();

		if (com.tencent.lightapp.Tencent.config.AppConfig.isCacheFlag()) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		WindowManager.LayoutParams attr = window.getAttributes();
		
		
		if(LaunchActivity.LIGHTAPP_STYLE_NO_TAB == LaunchActivity.mLightAppStyle) {
			// Example: a 1920px screen with a 144px toolbar gives a 1776px-high window raised
			// 144px from the bottom.
			int dy = attr.y = owner.resources.getDimensionPixelOffset(R.dimen.thrdcall_toolbar_min_height);
			attr.gravity = Gravity.BOTTOM;
			
			attr.height = com.tencent.lightapp.Tencent.DisplayUtils.getScreenHeight(owner.context) - dy;
			attr.width  = com.tencent.lightapp.Tencent.DisplayUtils.getScreenWidth(owner.context);
		}
		else if(LaunchActivity.LIGHTAPP_STYLE_MULTI_TAB == LaunchActivity.mLightAppStyle) {
			int dy = attr.y = owner.resources.getDimensionPixelOffset(R.dimen.thrdcall_tab_title_height);
			attr.gravity = Gravity.TOP;
			
			attr.height = com.tencent.lightapp.Tencent.DisplayUtils.getScreenHeight(owner.context) - dy;
			attr.width  = com.tencent.lightapp.Tencent.DisplayUtils.getScreenWidth(owner.context);
		}
		
		
		ColorDrawable cd = new ColorDrawable(Color.BLACK);
			// 127 of 255 is about half opacity.
			cd.setAlpha(127);

		window.setBackgroundDrawable(cd);
		// Attributes are written back last so the size and gravity edits take effect; with neither
		// style they keep their defaults.
		window.setAttributes(attr);

	}

}
