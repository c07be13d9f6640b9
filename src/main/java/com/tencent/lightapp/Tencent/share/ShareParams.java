package com.tencent.lightapp.Tencent.share;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * The type defaults to -1, and ShareManager rejects a type of -1; flags stay -1, the only value it
 * accepts.
 */
public class ShareParams {
	
	private int type = -1;
	private String title = null;
	private String url = null;
	private String summary = null;
	private String imageUrl = null;
	private String localPath = null;
	private String subtitle = null;
	private String appName = null;
	private String extraKey = null;
	private Bitmap thumbnail = null;
	private boolean silent = false;
	private String extraInfo = null;
	private WebView webView = null;
	private String appId = null;
	private String webUrl = null;
	private String filePath = null;
	private int flags = -1;
	
	public ShareParams() {
		
	}
	
	public ShareParams(int type) {
		setType(type);
	}
	
	/**
	 * Setters that return this can be chained; the setters returning void cannot.
	 */
	public ShareParams setType(int type) {
		this.type = type;
		return this;
	}
	
	public ShareParams setThumbnail(Bitmap bitmap) {
		this.thumbnail = bitmap;
		return this;
	}
	
	public String getWebUrl() {
		return this.webUrl;
	}
	
	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public int getType() {
		return this.type;
	}
	
	public ShareParams setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public ShareParams setSummary(String summary) {
		this.summary = summary;
		return this;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public ShareParams setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}
	
	public String getSummary() {
		return this.summary;
	}
	
	public ShareParams setAppName(String appName) {
		this.appName = appName;
		return this;
	}
	
	public String getAppName() {
		return this.appName;
	}
	
	public Bitmap getThumbnail() {
		return this.thumbnail;
	}
	
	public ShareParams setUrl(String url) {
		this.url = url;
		return this;
	}
	
	public ShareParams setLocalPath(String localPath) {
		this.localPath = localPath;
		return this;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public WebView getWebView() {
		return this.webView;
	}
	
	/**
	 * No setter exists, so this is always null.
	 */
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public String getLocalPath() {
		return this.localPath;
	}
	
	/**
	 * No setter exists, so this is always null.
	 */
	public String getAppId() {
		return this.appId;
	}
	
	/**
	 * No setter exists, so this always returns -1.
	 */
	public int getFlags() {
		return this.flags;
	}
}
