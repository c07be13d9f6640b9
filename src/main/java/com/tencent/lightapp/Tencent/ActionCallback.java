package com.tencent.lightapp.Tencent;

/**
 * Answer of a CommonDialog: confirm button or cancel button.
 */
public interface ActionCallback {
	/**
	 * CommonDialog calls this before it dismisses itself.
	 */
	void onConfirm();

	/**
	 * Any button other than confirm lands here.
	 */
	void onCancel();
}
