/*
 * Click listener for the back button that ends the image activity by calling finish on it.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.view.View;

/**
 * Closes the activity when clicked.
 *
 */
class BackClickListener implements View.OnClickListener {

	final ImageDetailsActivity activity;

	BackClickListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
