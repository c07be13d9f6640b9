package com.tencent.push_sdk.wup.http;

/**
 * A MIME type split into type and subtype, e.g. "text" and "html" (the charset is not kept).
 */
public class ContentType {
	/**
	 * Both parts are kept exactly as given, with no trimming or case folding.
	 */
	private final String mType;
	private final String mTypeValue;

	public ContentType(String type, String typeValue, String encoding) {
		mType = type;
		mTypeValue = typeValue;
	}

	public String getType() {
		return mType;
	}

	public String getTypeValue() {
		return mTypeValue;
	}
}
