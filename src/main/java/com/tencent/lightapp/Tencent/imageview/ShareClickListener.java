/*
 * Share button handler that forwards each click to the activity's shareImage, which builds share
 * parameters from the bitmap and URL.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.view.View;

/**
 * Shares the image when clicked.
 *
 */
class ShareClickListener implements View.OnClickListener {

	final ImageDetailsActivity activity;

	ShareClickListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareImage();

	}

}
