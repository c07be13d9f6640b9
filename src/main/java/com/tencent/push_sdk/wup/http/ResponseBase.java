package com.tencent.push_sdk.wup.http;

/**
 * Response header values shared by the requesters' responses.
 */
public class ResponseBase {
	private String mServer;
	private String mContentEncoding;
	private String mCharset;
	private String mTransferEncoding;
	private String mLastModify;
	private String mByteRanges;
	private String mCacheControl;
	private String mConnection;
	private String mContentRange;
	private String mContentDisposition;

	public void setServer(String server) {
		mServer = server;
	}

	public String getContentEncoding() {
		return mContentEncoding;
	}

	public void setContentEncoding(String contentEncoding) {
		mContentEncoding = contentEncoding;
	}

	public void setCharset(String charset) {
		mCharset = charset;
	}

	public void setTransferEncoding(String transferEncoding) {
		mTransferEncoding = transferEncoding;
	}

	public void setLastModify(String lastModify) {
		mLastModify = lastModify;
	}

	public void setByteRanges(String byteRanges) {
		mByteRanges = byteRanges;
	}

	public void setCacheControl(String cacheControl) {
		mCacheControl = cacheControl;
	}

	public void setConnection(String connection) {
		mConnection = connection;
	}

	public void setContentRange(String contentRange) {
		mContentRange = contentRange;
	}

	public void setContentDisposition(String contentDisposition) {
		mContentDisposition = contentDisposition;
	}
}
