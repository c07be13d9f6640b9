/*
 * Save button handler that builds a file name from the intent's image URL and passes it, with the
 * loaded bitmap, to saveMyBitmap.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.content.Intent;
import android.view.View;

/**
 * Saves the image, named after the last path segment, when clicked.
 *
 */
class SaveClickListener implements View.OnClickListener {

	final ImageDetailsActivity activity;

	SaveClickListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = activity.getIntent();
		String picPath = intent
				.getStringExtra(ImageDetailsActivity.IMAGE_PATH_EXTRA);
		// For a URL ending in /img/cat.jpg this keeps "cat.jpg" after the last slash, then cuts at
		// the last dot to get "cat"; a name without a dot stays whole.
		String picName = picPath.substring(picPath.lastIndexOf("/") + 1);
		int dotIndex = picName.lastIndexOf(".");
		if (dotIndex >= 0) {
			picName = picName.substring(0, dotIndex);
		}
		activity.saveMyBitmap(picName, activity.bitmap);
	}

}
