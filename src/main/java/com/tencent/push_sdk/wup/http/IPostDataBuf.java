/*
 * Contract for a POST body: callers add fields or raw data, read its length and boundary to set
 * headers, then stream it with sendTo; cancel stops a transfer in progress.
 */
package com.tencent.push_sdk.wup.http;

import java.io.IOException;
import java.io.OutputStream;

public interface IPostDataBuf {
	
	public boolean hasValidData();

	public boolean isUploadFile();

	public String getBoundary();

	public void setPostData(byte[] aDataMsg);
	
	public void addFieldData(String aName, String aValue, String aFilePath);
	
	public int getLen();

	public void sendTo(OutputStream aOut) throws IOException, InterruptedException;
	
	public void sendTo(OutputStream aOut, boolean isBackgroundRequest) throws IOException, InterruptedException;
	
	public void cancel();
	
	public byte[] toByteArray();

}
