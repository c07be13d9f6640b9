package com.tencent.push_sdk.wup.http;

import com.tencent.push_sdk.wup.utils.FileUtils;

/**
 * Base of the requesters that turn an MttRequest into an MttResponse.
 */
public abstract class Requester {
	public static boolean Q_DEBUG = false;

	protected int mConnectTimeout = 20000;
	protected int mReadTimeout = 30000;
	protected boolean mIsRemoveHeader = false;
	protected boolean mCookieEnable = false;

	public abstract MttResponse execute(MttRequest mttRequest) throws Exception;

	public abstract void close();

	public abstract void abort();

	public MttResponse getResponse() {
		return null;
	}

	/**
	 * Shorter timeouts on wifi (type 4) than on mobile networks.
	 */
	public void setApn(int apnType) {
		mConnectTimeout = apnType == Apn.APN_WIFI ? 10000 : 20000;
		mReadTimeout = apnType == Apn.APN_WIFI ? 15000 : 30000;
	}

	/**
	 * Parses "type/subtype" (parameters such as charset are dropped); without a header the type is
	 * guessed from the url.
	 */
	protected ContentType parseContentType(String header, String url) {
		if (header == null || header.indexOf('/') < 0) {
			return FileUtils.getContentType(url);
		}
		String mime = header.split(";")[0].trim();
		int slash = mime.indexOf('/');
		return new ContentType(mime.substring(0, slash), mime.substring(slash + 1), null);
	}
}
