/*
 * Holds the status, parsed headers and body stream of one response, plus a traffic count.
 * setFlow(Map) accumulates header traffic. Body traffic is either a size given to setFlow(int) or,
 * failing that, the bytes counted by the MttInputStream; getFlow adds the two.
 */
package com.tencent.push_sdk.wup.http;

import com.tencent.push_sdk.wup.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MttResponse extends ResponseBase {
	private static final String TAG = "MttResponse";

	private String mVersion = null;
     
	private String mLocation = null;
	
	private  long mRetryAfter = 0;

	private ContentType mContentType;

	private long mContentLength;
	
	private MttInputStream mInputStream;
	
	/**
	 * -1 stands until a status is set.
	 */
	private Integer mStatusCode = new Integer(-1);
	
	private int mHeadFlow = 0;//记录头部的流量
	
	/**
	 * -1 means no manual size was given, so getFlow falls back to the stream's counter.
	 */
	private int mRspDataFlow = -1;//返回数据的流量
	
	private String mETag;
	
	private String mQSZip;
	
	private String mQEncrypt;
	
	public long getRetryAfter() {
		return mRetryAfter;
	}

	public void setRetryAfter(long time) {
		this.mRetryAfter = time;
	}

	public MttResponse () {
		mHeadFlow = 0;
		mRspDataFlow = -1;
	}

	/**
	 * Example: header values of 300 bytes and a stream that has read 1000 bytes give 1300; after
	 * setFlow(500) the result is 800 whatever the stream reads.
	 */
	public int getFlow() {
		if(mRspDataFlow >= 0){//采用手动设置的流量
			return mHeadFlow + mRspDataFlow;
		}else{
			return (mInputStream!=null)?(mHeadFlow + mInputStream.getFlow()):mHeadFlow;
		}
	}

	/*
	 * 手动设置返回数据的流量
	 */
	public void setFlow(int aDataLen) {
		// Negative sizes are ignored, so once set, the manual size cannot return to -1.
		if(aDataLen >= 0){
			mRspDataFlow = aDataLen;
		}
	}

	public MttInputStream getInputStream() {
		return mInputStream;
	}

	public void setInputStream(MttInputStream aInputStream) {
		mInputStream = aInputStream;
	}

	public void setStatusCode(Integer statusCode) {
		this.mStatusCode = statusCode;
	}

	public Integer getStatusCode() {
		return this.mStatusCode;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String location) {
		this.mLocation = location;
	}

	public ContentType getContentType() {
		return mContentType;
	}

	public void setContentType(ContentType contentType) {
		this.mContentType = contentType;
	}

	public long getContentLength() {
		return mContentLength;
	}

	public void setContentLength(long contentLength) {
		this.mContentLength = contentLength;
	}
	
	public String getETag()
	{
		return mETag;
	}
	
	public void setETag( String strETag )
	{
		mETag = strETag;
	}
	
	public String getQSZip()
	{
		return mQSZip;
	}
	
	public void setQSZip( String strQSZip )
	{
		mQSZip = strQSZip;
	}
	
	public String getQEncrypt()
	{
		return mQEncrypt;
	}
	
	public void setQEncrypt( String strQEncrypt )
	{
		mQEncrypt = strQEncrypt;
	}
	
	/**
	 * Only values are counted, not header names, and each call adds to the running total.
	 * HttpURLConnection lists the status line under a null key, so it is counted too. Multibyte
	 * characters count their full UTF-8 length.
	 */
	public void setFlow(Map<String, List<String>> aHeaderFields)
	{
		if (aHeaderFields == null)
		{
			LogUtils.d(TAG, "headerFields == null");
			return ;
		}
		else
		{
			LogUtils.d(TAG, "start to add flow");
			for (Map.Entry<String, List<String>> entry : aHeaderFields.entrySet())
			{
				List<String> list = entry.getValue();
				Iterator<String> iter = list.iterator();
				while (iter.hasNext())
				{
					String tempString = iter.next();
					try
					{
						mHeadFlow = mHeadFlow + tempString.getBytes("UTF-8").length;
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
}
