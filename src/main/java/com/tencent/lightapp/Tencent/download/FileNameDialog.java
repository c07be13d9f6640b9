/*
 * Asks for a file name before a download starts. The constructor builds the layout and wires the
 * two buttons. setFileInfo stores the url, fills in the name with the part before the extension
 * selected, and shows the size in MB. show restyles the views for the current day or night mode
 * each time before displaying. The confirm and cancel listeners read the package-visible fields
 * directly.
 */
package com.tencent.lightapp.Tencent.download;

import android.app.Dialog;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;

/**
 * Asks for a file name before a download; the confirm button passes the stored url and the
 * trimmed name to the callback.
 */
public class FileNameDialog extends Dialog {

	private Context context = null;

	/**
	 * Read by FileNameConfirmListener when the start button is pressed.
	 */
	EditText fileNameEdit = null;
	TextView sizeText = null;
	Button startButton = null;
	Button cancelButton = null;
	RelativeLayout layoutBg = null;
// 背景
	ImageButton startLine1 = null;
	/**
	 * Recolored together with the first line in applyTheme.
	 */
	ImageButton startLine2 = null;

	/**
	 * Set only by setFileInfo and passed back to the callback unchanged.
	 */
	String url = null;

	/**
	 * Called only from the confirm button; cancel does not call it.
	 */
	FileNameCallback callback = null;

	public FileNameDialog(Context context, FileNameCallback callback) {

		super(context);
		this.callback = callback;
		this.context = context;

		// Must run before setContentView; Android refuses window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_filename_dialog);

		// The lookups depend on the layout set just above; every field assigned here is later used
		// without a null check.
		fileNameEdit = ((EditText) findViewById(R.id.EditText_fileName));
		sizeText = ((TextView) findViewById(R.id.textView_size));
		startButton = ((Button) findViewById(R.id.btn_startDownload));
		cancelButton = ((Button) findViewById(R.id.btn_cancelDownload));
		layoutBg = ((RelativeLayout) findViewById(R.id.layout_bg));
		startLine1 = ((ImageButton) findViewById(R.id.startDownload_Line1));
		startLine2 = ((ImageButton) findViewById(R.id.startDownload_Line2));

		this.startButton.setOnClickListener(new FileNameConfirmListener(this));

		this.cancelButton.setOnClickListener(new FileNameCancelListener(this));
	}

	// 根据配置主题
	private void applyTheme() {

		// The instance call comes before the static night-mode query and keeps that order.
		AppConfig.getInstance(context
				.getApplicationContext());
		if (AppConfig.isNightMode()) {
			layoutBg.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.listitem_night_bg_normal_color));
			startButton.setTextColor(context.getResources().getColor(
					R.color.download_delete_dialog_text_blue_night));
			startButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.button_delete_dialog_style_night));
			fileNameEdit.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.edittext_with_border_night));
			fileNameEdit.setTextColor(context.getResources().getColor(
					R.color.download_list_title_text_night_color));
			sizeText.setTextColor(context.getResources().getColor(
					R.color.night_mode_normal_txtcorlor));
			cancelButton.setTextColor(context.getResources().getColor(
					R.color.download_delete_dialog_cancle_text_night));
			cancelButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.button_delete_dialog_style_night));

			startLine1.setBackgroundColor(context.getResources().getColor(
					R.color.download_delete_dialog_line_night));
			startLine2.setBackgroundColor(context.getResources().getColor(
					R.color.download_delete_dialog_line_night));
		} else {
			layoutBg.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.download_delete_dialog_title_bg_day));
			startButton.setTextColor(context.getResources().getColor(
					R.color.download_delete_dialog_text_blue_day));
			startButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.button_delete_dialog_style_day));
			fileNameEdit.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.edittext_with_border_day));
			fileNameEdit.setTextColor(context.getResources().getColor(
					R.color.theme_dialog_title_text));
			sizeText.setTextColor(context.getResources().getColor(
					R.color.theme_common_color_a3));
			cancelButton.setTextColor(context.getResources().getColor(
					R.color.download_delete_dialog_cancle_text_day));
			cancelButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.button_delete_dialog_style_day));

			startLine1.setBackgroundColor(context.getResources().getColor(
					R.color.download_delete_dialog_line_day));
			startLine2.setBackgroundColor(context.getResources().getColor(
					R.color.download_delete_dialog_line_day));
		}
	}

	/**
	 * The url is kept for the callback; name prefills the edit box; size is in bytes.
	 */
	public void setFileInfo(String url, String name, long size) {

		this.url = url;

		fileNameEdit.setText(name);

		// select file name for edit

		CharSequence text = fileNameEdit.getText();

		if (text instanceof Spannable) {

			Spannable spanText = (Spannable) text;

			// For "report.pdf" the last dot is at 6, so "report" is selected; with no dot, the
			// whole name is selected.
			int i = text.toString().lastIndexOf(".");

			Selection.setSelection(spanText, 0,
					i == -1 ? text.length() : i);

		}

		// The first division is integer division. For 5,500,000 bytes: 5371, then 5.2451, then
		// 524.51, then 524, giving 5.24, truncated rather than rounded.
		double size_temp = (int) (size / 1024 / 1024.0 * 100) * 1.0 / 100;

		sizeText.setText(String.valueOf(size_temp) + "MB");

	}

	@Override
	public void show() {
		// The theme is applied on every show, so a mode change between shows takes effect.
		applyTheme();
		super.show();
	}

}
