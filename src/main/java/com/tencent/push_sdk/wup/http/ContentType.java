package com.tencent.push_sdk.wup.http;

/**
 * A MIME type split into type and subtype, e.g. "text" and "html", with its charset.
 */
public class ContentType {
	private final String mType;
	private final String mTypeValue;
	private final String mEncoding;

	public ContentType(String type, String typeValue, String encoding) {
		mType = type;
		mTypeValue = typeValue;
		mEncoding = encoding;
	}

	public String getType() {
		return mType;
	}

	public String getTypeValue() {
		return mTypeValue;
	}

	public String getEncoding() {
		return mEncoding;
	}
}
