/*
 * Mutable holder for one share request, filled through setters, several of which chain.
 * ShareManager checks its type and flags before showing the dialog, which then receives the whole
 * object.
 */
package com.tencent.lightapp.Tencent.share;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public class ShareParams {
	
	/**
	 * -1 marks an unset type; ShareManager.share ignores params still holding it.
	 */
	private int type = -1;
	private String title = null;
	private String description = null;
	private String targetUrl = null;
	private String imageUrl = null;
	private String text = null;
	private String subtitle = null;
	private String imagePath = null;
	private String extraKey = null;
	/**
	 * Kept by reference, so later changes to the caller's bitmap show through.
	 */
	private Bitmap thumbnail = null;
	private boolean silent = false;
	private String extraInfo = null;
	/**
	 * A web view from the com.tencent.smtt SDK, not android.webkit.
	 */
	private WebView webView = null;
	private String timelineTitle = null;
	private String packageName = null;
	private String className = null;
	/**
	 * ShareManager.share goes ahead only while this stays -1.
	 */
	private int flags = -1;
	
	public ShareParams() {
		
	}
	
	public ShareParams(int type) {
		setType(type);
	}
	
	/**
	 * Setters that return this can be chained; the void ones for web view, package name and class
	 * name cannot.
	 */
	public ShareParams setType(int type) {
		this.type = type;
		return this;
	}
	
	public ShareParams setThumbnail(Bitmap bitmap) {
		this.thumbnail = bitmap;
		return this;
	}
	
	public String getPackageName() {
		return this.packageName;
	}
	
	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getClassName() {
		return this.className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public int getType() {
		return this.type;
	}
	
	public ShareParams setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public ShareParams setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public ShareParams setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}
	
	public String getTargetUrl() {
		return this.targetUrl;
	}
	
	public ShareParams setImagePath(String imagePath) {
		this.imagePath = imagePath;
		return this;
	}
	
	public String getImagePath() {
		return this.imagePath;
	}
	
	public Bitmap getThumbnail() {
		return this.thumbnail;
	}
	
	public ShareParams setDescription(String description) {
		this.description = description;
		return this;
	}
	
	public ShareParams setText(String text) {
		this.text = text;
		return this;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public WebView getWebView() {
		return this.webView;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public String getText() {
		return this.text;
	}
	
	public String getTimelineTitle() {
		return this.timelineTitle;
	}
	
	public int getFlags() {
		return this.flags;
	}
}
