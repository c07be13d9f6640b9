/*
 * Wraps an InputStream and counts the bytes each read returns when counting is on; the
 * one-argument constructor always counts.
 */
package com.tencent.push_sdk.wup.http;

import java.io.IOException;
import java.io.InputStream;

public class MttInputStream {
	
	private InputStream mInputStream;
	private boolean mStat;
	private int mFlow;

	public MttInputStream(InputStream aInputStream){
		mInputStream = aInputStream;
		mStat = true;
		mFlow = 0;
	}
	
	/**
	 * @param stat 是否统计读取的流量
	 */
	public MttInputStream(InputStream aInputStream,boolean stat){
		mInputStream = aInputStream;
		mStat = stat;
		mFlow = 0;
	}
	
	public InputStream getImpl(){
		return mInputStream;
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		int ret = mInputStream.read(b, off, len);
		// End of stream (-1) and empty reads add nothing; reads of 4096 and then 100 bytes leave
		// the count at 4196.
		if(mStat && ret > 0){
			mFlow += ret;
		}
		return ret;
	}
	
	public int getFlow(){
		return mFlow;
	}
	
	public void close() throws IOException {
		mInputStream.close();
	}
}
