package com.tencent.lightapp.Tencent.imageview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器; consumes every touch on the title bar.
 *
 */
class TitleTouchListener implements View.OnTouchListener {

	final ImageDetailsActivity activity;

	TitleTouchListener(ImageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
