/*
 * Retry link on the failure layout: it hides that layout, restarts the spinning splash and starts
 * a fresh BitmapLoadThread, repeating the first load.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.view.View;

/**
 * Retries loading the image when clicked.
 *
 */
class RetryClickListener implements View.OnClickListener {

	final ImageDetailsActivity activity;

	RetryClickListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadFailedLayout.setVisibility(View.GONE);
		activity.startLoadingAnimation();
		activity.loadImage();
	}

}
