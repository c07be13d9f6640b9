package com.tencent.lightapp.Tencent.download;

public interface FileNameCallback {
	/**
	 * called when the user confirms the file name in the dialog
	 * @param path the path passed to the dialog with the file info
	 * @param fineName the trimmed file name the user entered
	 */
	public void onFileNameConfirmed(String path,String fineName);
}
