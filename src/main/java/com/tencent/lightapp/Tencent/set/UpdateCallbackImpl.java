/*
 * Dialog callback for the update prompt. When an UpdateChecker exists, confirming starts the
 * download and shows a toast; cancelling does nothing.
 */
package com.tencent.lightapp.Tencent.set;

import android.widget.Toast;

import com.tencent.lightapp.Tencent.ActionCallback;
import com.tencent.lightapp.Tencent.UpdateChecker;

class UpdateCallbackImpl implements ActionCallback {
	final SetActivity activity;

	UpdateCallbackImpl(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		if (UpdateChecker.getInstance() != null){
			UpdateChecker.getInstance().startDownload(false);
			Toast.makeText(activity.getThisContext(), "正在下载，可在下载管理中查看", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel() {
		
	}
}
