/*
 * Groups a POST target URL, its body buffer, a window id and a background flag into one record.
 */
package com.tencent.push_sdk.wup.http;

public class PostDataBundle
{
	public String url;
	public IPostDataBuf data;
	public int windowId;
	public boolean isBackground;
	public PostDataBundle(String aUrl, IPostDataBuf postData, int aWindowId, boolean aIsBackground)
	{
		url = aUrl;
		data = postData;
		windowId = aWindowId;
		isBackground = aIsBackground;
	}
}
