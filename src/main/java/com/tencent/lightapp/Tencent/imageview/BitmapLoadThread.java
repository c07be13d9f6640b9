/*
 * Background thread that downloads the bitmap through the activity's getURLimage, stores it in the
 * activity's bitmap field, then messages the activity's handler so the UI thread shows the image
 * or the failure layout.
 */
package com.tencent.lightapp.Tencent.imageview;

import com.tencent.lightapp.Tencent.logging.DebugLog;

/**
 * Loads the bitmap in the background and notifies the handler.
 *
 */
class BitmapLoadThread extends Thread {

	final ImageDetailsActivity activity;

	BitmapLoadThread(ImageDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {

			if (activity.debug) {
				DebugLog.log("jsample", "ImageDetailsActivity --startload");
			}

			activity.bitmap = activity.getURLimage(activity.imagePath);

			// Sent even when the download returned null, because ImageHandler checks the bitmap
			// for null itself.
			activity.handler
					.sendEmptyMessage(ImageDetailsActivity.MSG_BITMAP_OK);

		} catch (Exception e) {
			if (activity.debug) {
				DebugLog.log("jsample", " Exception111 = "
						+ e.getMessage() + ", desc: "
						+ e.getLocalizedMessage() + ", other-details"
						+ e.toString());
			}
			e.printStackTrace();
		}

	}

}
