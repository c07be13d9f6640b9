/*
 * Builds its content from download_action_dialog, attaches one listener object per button, each
 * given this dialog, and keeps a backdrop dialog whose showing and dismissing follow this one's.
 */
package com.tencent.lightapp.Tencent.download;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;

/**
 * Asks how to remove download tasks: confirm removes the files too, reject keeps them, close does
 * nothing. It shows over a dimming TransparentDialog.
 */
public class ActionDialog extends Dialog {

	Context context = null;
	DialogActionListener actionListener = null;
	private TextView messageView = null;
	private TransparentDialog backdrop = null;

	public ActionDialog(Context context, DialogActionListener actionListener) {
		super(context);
		this.context = context;
		this.actionListener = actionListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_action_dialog);
		messageView = (TextView) findViewById(R.id.action_dialog_message);
		findViewById(R.id.action_dialog_confirm).setOnClickListener(new ConfirmClickListener(this));
		findViewById(R.id.action_dialog_reject).setOnClickListener(new RejectClickListener(this));
		findViewById(R.id.action_dialog_close).setOnClickListener(new DismissClickListener(this));
		backdrop = new TransparentDialog(this);
	}

	public void setAction(String action) {
		// Only the exact action "CLEAR_BUTTON_CLICKED" picks the clear-all message; any other
		// action, null included, gets the remove-selected message.
		messageView.setText("CLEAR_BUTTON_CLICKED".equals(action) ? "清空全部下载任务，同时删除已下载的文件？"
				: "删除选中的下载任务，同时删除已下载的文件？");
	}

	@Override
	public void show() {
		// The backdrop goes up first here and, in dismiss, comes down last, so this dialog is
		// never visible without it.
		backdrop.show();
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		backdrop.dismiss();
	}
}
