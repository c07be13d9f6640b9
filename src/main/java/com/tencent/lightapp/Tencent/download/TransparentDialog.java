/*
 * Builds a dialog whose window covers the full screen with half-transparent black, using the
 * context and FloatDlgStyle of the ActionDialog passed in. All window setup happens in the
 * constructor, before the dialog is shown.
 */
package com.tencent.lightapp.Tencent.download;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.lightapp.Tencent.DisplayUtils;
import com.tencent.lightapp.Tencent.R;

/**
 * modal dialog with dim background
 */
public class TransparentDialog extends Dialog {

	/**
	 * Kept for access to the owning dialog; its context sizes the window.
	 */
	final ActionDialog dialog;
	
	public TransparentDialog(ActionDialog dialog) {
		super(dialog.context, R.style.FloatDlgStyle);
		this.dialog = dialog;
		Window window = getWindow();
		
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Lets the window extend past the screen limits, so the dim layer can cover system bars.
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.height = DisplayUtils.getScreenHeight(dialog.context);
		lay.width = DisplayUtils.getScreenWidth(dialog.context);
		ColorDrawable dw = new ColorDrawable(Color.BLACK);
		// Alpha 127 out of 255 makes the black about half opaque.
		dw.setAlpha(127);
		window.setBackgroundDrawable(dw);
		// Writes the changed width and height back; editing the attributes object alone does not
		// resize the window.
		window.setAttributes(lay);
	}
}
