package com.tencent.lightapp.Tencent.download;

public interface FileNameCallback {
	/**
	 * called when the user confirms the file name in the dialog
	 * @param url the url passed to the dialog with the file info
	 * @param fileName the trimmed file name the user entered
	 */
	public void onFileNameConfirmed(String url,String fileName);
}
