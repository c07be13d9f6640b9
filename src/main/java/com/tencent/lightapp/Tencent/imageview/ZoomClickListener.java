package com.tencent.lightapp.Tencent.imageview;

import com.tencent.lightapp.Tencent.logging.DebugLog;

/**
 * Toggles the toolbars when the zoom view is clicked.
 *
 */
class ZoomClickListener implements ZoomCallback {

	final ImageDetailsActivity activity;

	ZoomClickListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onZoomClick() {
		activity.toggleToolbar();
		if (activity.debug) {
			DebugLog.log("jsample", "zoomImageView clicked");
		}
	}

}
