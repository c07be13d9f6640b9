package com.tencent.push_sdk.wup;

import com.tencent.lightapp.wup.taf.UniPacket;
import com.tencent.push_sdk.wup.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call of a function on a WUP servant: its named values, where it goes and who gets the
 * reply. WUPTaskProxy sends it.
 */
public class WUPRequest {
	private static final String TAG = "WUPRequest";

	private final String mServerName;
	private final String mFuncName;
	/**
	 * LinkedHashMap keeps put order, so values are added to the packet in the order they were put.
	 */
	private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();
	private IWUPRequestCallBack mRequestCallBack;
	private byte mType;
	private String mUrl;
	private Object mBindObject;
	private boolean mIsFromService = false;
	private boolean mNeedStatFlow = false;
	private String mGuid;
	private String mQua;
	private boolean mHasReplied = false;
	private int mNetworkStatus;
	private Throwable mFailedReason;

	public WUPRequest(String servant, String func) {
		this(servant, func, null);
	}

	public WUPRequest(String servant, String func, IWUPRequestCallBack callBack) {
		mServerName = servant;
		mFuncName = func;
		mRequestCallBack = callBack;
	}

	/**
	 * @param value a JCE struct, a boxed number, a String or a byte[]
	 */
	public void put(String name, Object value) {
		// A repeated name replaces the value but keeps its first position.
		mValues.put(name, value);
	}

	/**
	 * The UniPacket that carries this call; null if it cannot be encoded.
	 */
	public byte[] getPostDataFromWUPRequest(int requestId) {
		try {
			UniPacket packet = new UniPacket();
			// The name comes from getEncodeName, which is "utf8" unless a subclass overrides it.
			packet.setEncodeName(getEncodeName());
			packet.setRequestId(requestId);
			packet.setServantName(mServerName);
			packet.setFuncName(mFuncName);
			for (Map.Entry<String, Object> e : mValues.entrySet()) {
				packet.put(e.getKey(), e.getValue());
			}
			return packet.encode();
		} catch (RuntimeException e) {
			LogUtils.e(TAG, e);
			return null;
		}
	}

	/**
	 * A body built elsewhere, sent instead of the encoded values; none by default.
	 */
	public byte[] getPostData() {
		return null;
	}

	public String getServerName() {
		return mServerName;
	}

	public String getFuncName() {
		return mFuncName;
	}

	public String getRequestName() {
		// Servant "a" and func "b" give "a.b". A MultiWUPRequest has both null and gives
		// "null.null".
		return mServerName + "." + mFuncName;
	}

	public String getEncodeName() {
		return "utf8";
	}

	public ClassLoader getClassLoader() {
		return null;
	}

	public IWUPRequestCallBack getRequestCallBack() {
		return mRequestCallBack;
	}

	public void setRequestCallBack(IWUPRequestCallBack callBack) {
		mRequestCallBack = callBack;
	}

	public byte getType() {
		return mType;
	}

	public void setType(byte type) {
		mType = type;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public Object getBindObject() {
		return mBindObject;
	}

	public void setBindObject(Object bindObject) {
		mBindObject = bindObject;
	}

	public boolean getIsFromService() {
		return mIsFromService;
	}

	public void setIsFromService(boolean isFromService) {
		mIsFromService = isFromService;
	}

	public boolean getNeedStatFlow() {
		return mNeedStatFlow;
	}

	public void setNeedStatFlow(boolean needStatFlow) {
		mNeedStatFlow = needStatFlow;
	}

	public String getGuid() {
		return mGuid;
	}

	public void setGuid(String guid) {
		mGuid = guid;
	}

	public String getQua() {
		return mQua;
	}

	public void setQua(String qua) {
		mQua = qua;
	}

	public boolean getHasReplied() {
		return mHasReplied;
	}

	public void setHasReplied(boolean hasReplied) {
		mHasReplied = hasReplied;
	}

	public void setNetworkStatus(int networkStatus) {
		mNetworkStatus = networkStatus;
	}

	public void setFailedReason(Throwable reason) {
		mFailedReason = reason;
	}

	/**
	 * These flags are all false here. A subclass turns one on by overriding its getter.
	 */
	public boolean getNeedEncrypt() {
		return false;
	}

	public boolean getNeedNotifyIfCanceled() {
		return false;
	}

	public boolean getNeedRetry() {
		return false;
	}

	public boolean getNeedCloseConnection() {
		return false;
	}

	public boolean getIsBackgroundTask() {
		return false;
	}
}
