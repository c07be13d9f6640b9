/*
 * Holds one download's data: identity, url, file and package names, save path, sizes, MIME-style
 * content type, state code, speed, and modification time, plus a checked flag for edit-mode
 * selection. The list adapter reads it to draw rows, click handlers use the url, state and path,
 * and toString builds a one-line debug summary.
 */
package com.tencent.lightapp.Tencent.download;

public class DownloadTask {

	private int id = 0;
	private String url = null;
	private String fileName = null;
	private String packageName = null;
	private String savePath = null;
	/**
	 * Received and total sizes share one unit; the adapter divides both by 1024 to show MB.
	 */
	private long receivedSize = 0;
	private long totalSize = 0;
	private String contentType = null;
	/**
	 * Compared by the adapter and the click listener against 2, 3, 4 and 5; other values count as
	 * "in progress", showing the speed and starting the download on click.
	 */
	private int state = 0;
	private double downloadSpeed = 0.0;
	private long lastModified = 0;
	/**
	 * Takes state's initializer value, 0, when the object is created, and no shown method changes
	 * it.
	 */
	private int initialState = state;
	/**
	 * Selection flag for deletion, changed through the adapter's toggle and check-box listener.
	 */
	private boolean checked = false;

	public int getId() {
		return id;
	}

	public void setDownloadSpeed(double downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}


	public void setState(int state) {
		this.state = state;
	}

	public void setReceivedSize(long receivedSize) {
		this.receivedSize = receivedSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getUrl() {
		return this.url;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setLastModified(long lastModified){
		this.lastModified = lastModified;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSavePath() {
		return this.savePath;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getReceivedSize(){
		return this.receivedSize;
	}

	public long getTotalSize(){
		return this.totalSize;
	}

	public String getContentType() {
		return this.contentType;
	}

	public int getState() {
		return this.state;
	}

	public double getDownloadSpeed() {
		return this.downloadSpeed;
	}

	public long getLastModified(){
		return this.lastModified;
	}

	public boolean isChecked(){
		return this.checked;
	}

	/**
	 * Lists fields as name=value pairs separated by "; "; lastModified, initialState and checked
	 * are left out.
	 */
	@Override
	public String toString() {

		String text = "";

		text += "id=" + id + "; ";
		text += "url=" + url + "; ";
		text += "fileName=" + fileName + "; ";
		text += "packageName=" + packageName + "; ";
		text += "savePath=" + savePath + "; ";
		text += "receivedSize=" + receivedSize + "; ";
		text += "totalSize=" + totalSize + "; ";
		text += "contentType=" + contentType + "; ";
		text += "state=" + state + "; ";
		text += "downloadSpeed=" + downloadSpeed;

		return text;

	}
}
