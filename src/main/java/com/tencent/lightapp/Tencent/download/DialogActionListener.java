/*
 * Callback pair that a confirm dialog invokes from its positive and negative buttons.
 */
package com.tencent.lightapp.Tencent.download;

public interface DialogActionListener {
	public void onPositive();

	public void onNegative();
}
