/*
 * Ties each file category shown in the download list to the drawable resource used as its icon.
 * Each constant stores its resource id in resId when the enum is created. FILE_ICON_OTHER carries
 * the default icon for files that fit no other category.
 */
package com.tencent.lightapp.Tencent.download;

import com.tencent.lightapp.Tencent.R;

public enum FileIcon {
	FILE_ICON_MUSIC(R.drawable.download_filesystem_icon_music), FILE_ICON_MOVIE(
			R.drawable.download_filesystem_icon_movie), FILE_ICON_PICTURE(
			R.drawable.download_filesystem_icon_photo), FILE_ICON_APK(
			R.drawable.download_filesystem_icon_apk), FILE_ICON_EXCEL(
			R.drawable.download_filesystem_icon_excel), FILE_ICON_WORD(
			R.drawable.download_filesystem_icon_word), FILE_ICON_PPT(
			R.drawable.download_filesystem_icon_ppt), FILE_ICON_TXT(
			R.drawable.download_filesystem_icon_text), FILE_ICON_PDF(
			R.drawable.download_filesystem_icon_pdf), FILE_ICON_CORE(
			R.drawable.download_filesystem_icon_core), FILE_ICON_RAR(
			R.drawable.download_filesystem_icon_rar), FILE_ICON_BT(
			R.drawable.download_filesystem_icon_bt), FILE_ICON_OTHER(
			R.drawable.download_filesystem_icon_default);
	public int resId;

	private FileIcon(int resId) {
		this.resId = resId;
	}
}
