package com.tencent.push_sdk.wup.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body held in memory.
 */
public class PostDataNormalBuf implements IPostDataBuf {
	private byte[] mData;

	@Override
	public boolean hasValidData() {
		return mData != null && mData.length > 0;
	}

	@Override
	public boolean isUploadFile() {
		return false;
	}

	@Override
	public String getBoundary() {
		return null;
	}

	@Override
	public void setPostData(byte[] aDataMsg) {
		mData = aDataMsg;
	}

	@Override
	public void addFieldData(String aName, String aValue, String aFilePath) {
	}

	@Override
	public int getLen() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public void sendTo(OutputStream aOut) throws IOException {
		aOut.write(mData);
		aOut.flush();
	}

	@Override
	public void sendTo(OutputStream aOut, boolean isBackgroundRequest) throws IOException {
		sendTo(aOut);
	}

	@Override
	public void cancel() {
	}

	@Override
	public byte[] toByteArray() {
		return mData;
	}
}
