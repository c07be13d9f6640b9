/*
 * Confirm/cancel callback for a download prompt: confirming reports EVENT_DOWNLOAD through the
 * core held by AppConfig, then starts the APK download; cancelling does nothing.
 */
package com.tencent.lightapp.Tencent.activity;

import com.tencent.lightapp.Tencent.ActionCallback;
import com.tencent.lightapp.Tencent.LightAppCore;
import com.tencent.lightapp.Tencent.config.AppConfig;

class BaseActivityDownloadCallback implements ActionCallback {
	final BaseActivity activity;

	BaseActivityDownloadCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// The report carries no extra data and is sent before the download starts.
		AppConfig.getCore().report(LightAppCore.EVENT_DOWNLOAD, null);
		activity.startDownloadApk();
	}

	@Override
	public void onCancel() {
	}
}
