/*
 * Builds a two-button dialog from the common_dialog layout, fills its texts in the constructor,
 * and sends both button clicks through one onClick that calls the callback before dismissing.
 */
package com.tencent.lightapp.Tencent;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Prompt with an optional title, a message, a cancel and a confirm button; each button tells the
 * callback, then closes the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
	private final ActionCallback mCallback;

	public CommonDialog(Context context, String title, String message,
			String cancelText, String confirmText, ActionCallback callback) {
		super(context);
		mCallback = callback;
		// The title bar is turned off before setContentView, as Android requires window features
		// to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog);
		TextView titleView = (TextView) findViewById(R.id.common_dialog_title);
		// Only a null title hides the title view; an empty string still leaves it shown.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) findViewById(R.id.common_dialog_message)).setText(message);
		Button cancel = (Button) findViewById(R.id.common_dialog_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(this);
		Button confirm = (Button) findViewById(R.id.common_dialog_confirm);
		confirm.setText(confirmText);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than confirm, which here is cancel, is reported as cancel.
		if (v.getId() == R.id.common_dialog_confirm) {
			mCallback.onConfirm();
		} else {
			mCallback.onCancel();
		}
		dismiss();
	}
}
