package com.tencent.push_sdk.wup.http;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request for a Requester: url, method (0 GET, 1 POST), headers and body.
 */
public class MttRequest {
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	/**
	 * How far the request got: 1 started, 2 connected, 3 body sent, 4 response read.
	 */
	public int mNetworkStatus = 0;

	private String mUrl;
	private int mMethod = METHOD_GET;
	private String mUserAgent;
	private int mRequestType = 0;
	private IPostDataBuf mPostData;
	private boolean mIsBackgroundRequest = false;
	/**
	 * HashMap does not keep header order, and a repeated name replaces the earlier value,
	 * case-sensitively.
	 */
	private final Map<String, String> mHeaders = new HashMap<String, String>();

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public int getMethod() {
		return mMethod;
	}

	public void setMethod(int method) {
		mMethod = method;
	}

	public String getMethodName() {
		// Any method value other than 1 is sent as GET.
		return mMethod == METHOD_POST ? "POST" : "GET";
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	/**
	 * Adds the headers every request carries unless the caller asked for bare headers.
	 */
	public void addHeaders(boolean removeHeader, boolean cookieEnable, boolean qDebug) {
		// An Accept-Encoding set by the caller is left alone. With removeHeader true nothing is
		// added.
		if (!removeHeader && !mHeaders.containsKey("Accept-Encoding")) {
			mHeaders.put("Accept-Encoding", "gzip, deflate");
		}
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public int getRequestType() {
		return mRequestType;
	}

	public IPostDataBuf getPostData() {
		return mPostData;
	}

	public void setPostData(IPostDataBuf postData) {
		mPostData = postData;
	}

	public boolean getIsBackgroundRequest() {
		return mIsBackgroundRequest;
	}

	public void setIsBackgroundRequest(boolean isBackgroundRequest) {
		mIsBackgroundRequest = isBackgroundRequest;
	}
}
