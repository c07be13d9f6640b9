package com.tencent.push_sdk.wup.task;

import com.tencent.push_sdk.wup.http.Apn;
import com.tencent.push_sdk.wup.http.HttpRequester;
import com.tencent.push_sdk.wup.http.MttInputStream;
import com.tencent.push_sdk.wup.http.MttRequest;
import com.tencent.push_sdk.wup.http.MttResponse;
import com.tencent.push_sdk.wup.http.PostDataNormalBuf;
import com.tencent.push_sdk.wup.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * POSTs one WUP body to the task's url and keeps the whole reply body.
 */
public class WUPTask extends Task {
	private static final String TAG = "WUPTask";

	private final byte[] mData;
	private final String mQua;
	private final String mGuid;
	private int mPacketSize = 1;
	private byte[] mResponseData;
	private String mEncodeName = "utf8";
	private String mRequestName;

	public WUPTask(byte[] data, boolean needEncrypt, boolean isFromService, String qua, String guid) {
		mData = data;
		mQua = qua;
		mGuid = guid;
	}

	@Override
	public void run() {
		boolean success = false;
		HttpRequester requester = new HttpRequester();
		MttRequest request = new MttRequest();
		request.setUrl(mUrl);
		request.setMethod(MttRequest.METHOD_POST);
		request.setIsBackgroundRequest(mIsBackgroundTask);
		PostDataNormalBuf body = new PostDataNormalBuf();
		body.setPostData(mData);
		request.setPostData(body);
		if (mConnectionClose) {
			request.addHeader("Connection", "close");
		}
		if (mQua != null) {
			request.addHeader("Q-UA", mQua);
		}
		if (mGuid != null) {
			request.addHeader("Q-GUID", mGuid);
		}
		try {
			MttResponse response = requester.execute(request);
			mApn = Apn.getApnTypeS();
			MttInputStream in = response.getInputStream();
			if (response.getStatusCode() != 200 || in == null) {
				throw new IOException(mRequestName + ": HTTP status " + response.getStatusCode());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf, 0, buf.length)) >= 0;) {
				out.write(buf, 0, n);
			}
			mResponseData = out.toByteArray();
			mFlow = response.getFlow();
			success = true;
		} catch (Exception e) {
			LogUtils.d(TAG, mRequestName + " failed: " + e);
			mFailedReason = e;
		} finally {
			mNetworkStatus = request.mNetworkStatus;
			requester.close();
		}
		notifyEnd(success);
	}

	public int getPacketSize() {
		return mPacketSize;
	}

	public void setPacketSize(int packetSize) {
		mPacketSize = packetSize;
	}

	public byte[] getResponseData() {
		return mResponseData;
	}

	public String getEncodeName() {
		return mEncodeName;
	}

	public void setEncodeName(String encodeName) {
		mEncodeName = encodeName;
	}

	public void setRequestName(String requestName) {
		mRequestName = requestName;
	}
}
