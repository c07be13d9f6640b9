/*
 * Handler living on the activity's thread. MSG_NIGHT_MODE_CHANGED carries arg1 as zero for day and
 * non-zero for night. It saves the choice as a "true"/"false" string, passes it to AppConfig and
 * the web view, then repaints the settings screen. MSG_NO_PICTURE_CHANGED is accepted and ignored.
 */
package com.tencent.lightapp.Tencent.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.webviewwrap.CustomWebView;

class NightModeHandler extends Handler {
	final SetActivity activity;

	NightModeHandler(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case SetActivity.MSG_NIGHT_MODE_CHANGED:
			int switchOn = msg.arg1;
			boolean isDay = (switchOn == 0);
			activity.getSharedPreferences(SetActivity.CONFIGURATION_NAME, Context.MODE_PRIVATE)
			.edit()
			.putString(SetActivity.NIGHTMODE, switchOn == 0 ? "false" : "true")
			.commit();
			AppConfig.getInstance(activity.getApplicationContext());
			AppConfig.setNightMode(switchOn != 0);
			if(activity.webView != null) {
				// The X5 core gets a day/night setting; otherwise the CustomWebView's mask follows
				// the night mode set above.
				if(activity.webView.getX5WebViewExtension() != null) {
					if(activity.webView.getSettingsExtension()!=null){
						activity.webView.getSettingsExtension().setDayOrNight(isDay);
					}
				} else {
					((CustomWebView)activity.webView).updateMaskAlpha();
				}
			}
			// Resetting the cache to -1 makes isNightMode re-read the value just saved, so
			// applyTheme paints in the new mode.
			activity.nightModeState = -1;
			activity.applyTheme();
			break;
		case SetActivity.MSG_NO_PICTURE_CHANGED:
			break;
		}
	}
}
