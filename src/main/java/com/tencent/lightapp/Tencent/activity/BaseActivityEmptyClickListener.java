/*
 * Click listener whose handler does nothing, so a view it is set on takes clicks without any
 * action.
 */
package com.tencent.lightapp.Tencent.activity;

import android.view.View;
import android.view.View.OnClickListener;

class BaseActivityEmptyClickListener implements OnClickListener {
	final BaseActivity activity;

	BaseActivityEmptyClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
