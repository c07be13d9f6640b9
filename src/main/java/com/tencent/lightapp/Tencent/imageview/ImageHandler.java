/*
 * UI-thread half of the load: on MSG_BITMAP_OK it shows the zoom view and queues MSG_OUT_SPLASH
 * when the bitmap loaded, or shows the failure layout when it is null. MSG_OUT_SPLASH starts the
 * splash fade, which thus runs after the zoom view is added; other codes are ignored.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.os.Handler;
import android.os.Message;

import com.tencent.lightapp.Tencent.logging.DebugLog;

/**
 * Shows the loaded bitmap or the failure layout on the UI thread.
 *
 */
class ImageHandler extends Handler {

	final ImageDetailsActivity activity;

	ImageHandler(ImageDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ImageDetailsActivity.MSG_BITMAP_OK:
			if (activity.debug) {
				DebugLog.log("jsample",
						"ImageDetailsActivity MSG_BITMAP_OK---1");
			}
			if (null != activity.bitmap) {
				activity.showZoomView();
				activity.handler
						.sendEmptyMessage(ImageDetailsActivity.MSG_OUT_SPLASH);
			} else {
				activity.showLoadFailed();
			}
			if (activity.debug) {
				DebugLog.log("jsample",
						"ImageDetailsActivity MSG_BITMAP_OK---2");
			}
			break;

		case ImageDetailsActivity.MSG_OUT_SPLASH:
			activity.fadeOutSplash();
			break;

		default:
			break;
		}
	}

}
