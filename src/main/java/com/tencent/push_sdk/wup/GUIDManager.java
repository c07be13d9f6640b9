/*
 * Obtains a device GUID from the WUP proxy server, checks it, and hands it to waiting listeners. A
 * request goes from requestGuidByCmd or requestGuidByService through requestGUID and
 * getGUIDWupRequest to WUPTaskProxy, and the answer returns to the inner PrivateWUPCallback. That
 * callback validates on a new thread: the GUID passes when its 16 bytes equal the first 16 of the
 * 3DES-decrypted validation. A failure re-requests up to three times; a pass stores the hex string
 * and notifies the command observer and the queued IGuidFetchCallBack listeners, whose list is
 * guarded by callBackLock.
 */
package com.tencent.push_sdk.wup;

import LIGHTAPP.MTT.GuidReq;
import LIGHTAPP.MTT.GuidRsp;

import android.os.RemoteException;

import com.tencent.push_sdk.service.ServersListsManager;
import com.tencent.push_sdk.wup.utils.ByteUtils;
import com.tencent.push_sdk.wup.utils.DesUtils;
import com.tencent.push_sdk.wup.utils.LogUtils;

import java.util.ArrayList;

import javax.crypto.Cipher;

public class GUIDManager {
	private static final String TAG = "GUIDManager";
	/**
	 * guid 验证 key
	 */
	private static final byte[] GUID_VALIDATE_KEY = { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0 };
	/**
	 * GUID 长度 16
	 */
	public static final int GUID_LENGTH = 16;

	/**
	 * guid 字符串长度 32
	 */
	private static final int GUID_STR_LEGAL_LENGTH = 32;

	public static final byte GUID_TASK_GET_GUID = 1;

	/**
	 * Trigger types sent as eRequestTriggeredType and as the request's type byte; NOT_CARE also
	 * marks a request as coming from the service.
	 */
	private static final int VALIDATE_GUID_FROM_NOT_CARE = 1;
	private static final int VALIDATE_GUID_FROM_GET = 2;
	private static final int VALIDATE_GUID_FROM_LOAD = 3;

	byte[] mByteGUID = null;
	/**
	 * Sent as the request's guid until a validated response replaces it with the hex form of the
	 * received GUID.
	 */
	private String mStrGUID = "0000000000000000";
	byte[] mValidation = null;

	/**
	 * Set by requestGuidByCmd; each new command replaces the previous observer, so only the latest
	 * one hears success or failure.
	 */
	private BrowserCmdObserver mGUIDCallBack = null;

	private PrivateWUPCallback mWUPCallback = new PrivateWUPCallback(
			ServersListsManager.ServerType.SERVER_TYPE_WUP_PROXY);
	/**
	 * Counts re-requests after failed validation; reset to 0 only when a GUID passes, so
	 * consecutive failures share one budget of MAX_REQUEST_GUID_TIME.
	 */
	private int mGuidRetryTime = 0;

	private static final int MAX_REQUEST_GUID_TIME = 3;

	private boolean mIsRequestingGUID = false;
	private ArrayList<IGuidFetchCallBack> mPendingFetchGuidCallBacks = null;
	private ArrayList<IGuidFetchCallBack> mFetchGuidCallBacks = null;
	private Object callBackLock = new byte[0];

	/**
	 * @param from
	 *            服务器申请到GUID后没有通过验证，从新从服务器重新获取GUID
	 */

	private void requestGuidByValidateFail(String from) {
		LogUtils.d(TAG, "requestGuidByValidateFail");
		// 重试机会
		if (mGuidRetryTime < MAX_REQUEST_GUID_TIME) {
			mGuidRetryTime++;
			requestGUID(VALIDATE_GUID_FROM_GET, from, null);
		} else if (mGUIDCallBack != null) {
			mGUIDCallBack.onBrowserCmdFailed(null);
		}
	}

	/**
	 * @param from
	 *            收到chrome cmd 命令请求GUID
	 */
	public void requestGuidByCmd(final String from,
			BrowserCmdObserver guidCallBack, final Object bindObject) {
		LogUtils.d(TAG, "requestGuidByCmd");
		mGUIDCallBack = guidCallBack;
		requestGUID(VALIDATE_GUID_FROM_LOAD, from, bindObject);
	}

	public void requestGuidByService(final String from) {
		// Only asks the server when the stored GUID and validation fail the check; while either is
		// null, empty or all zero, a request is sent.
		if (!isGUIDValidate(mByteGUID, mValidation,
				VALIDATE_GUID_FROM_NOT_CARE)) {
			LogUtils.d(TAG, "requestGuidByService");
			requestGUID(VALIDATE_GUID_FROM_NOT_CARE, from,
					null);
		}
	}

	private void requestGUID(final int fromWhere, final String from, final Object bindObject) {
		// The retrier's begin receives a runnable that builds and sends the request, or stops
		// retrying when no request was built.
		mWUPCallback.begin(new Runnable() {

			public void run() {
				WUPRequest request = getGUIDWupRequest(fromWhere, from,
						bindObject);
				if (request != null) {
					WUPTaskProxy.send(request);
				} else {
					mWUPCallback.stopRetry();
				}
			}
		});
	}

	private byte[] getByteValidation() {
		return mValidation;
	}

	/**
	 * Only the QUA passed as from, the trigger type and the current validation bytes carry values;
	 * the device identifier fields go out empty.
	 */
	private GuidReq getGuidReq(int fromWhere, String from) {
		GuidReq guidReq = new GuidReq();
		guidReq.sQua = from;
		guidReq.sImei = "";
		guidReq.sImsi = "";
		guidReq.eRequestTriggeredType = fromWhere;
		guidReq.vValidation = getByteValidation();
		guidReq.sMac = "";
		LogUtils.d(TAG, "guidReq.sQua  :" + guidReq.sQua);
		LogUtils.d(TAG, "guidReq.sImei  :" + guidReq.sImei);
		LogUtils.d(TAG, "guidReq.sImsi  :" + guidReq.sImsi);
		LogUtils.d(TAG,
				"guidReq.eRequestTriggeredType  :"
						+ guidReq.eRequestTriggeredType);
		LogUtils.d(TAG, "guidReq.sMac  :" + guidReq.sMac);
		return guidReq;
	}

	/**
	 * 解密 validation 后与 guid 逐字节比较
	 * */
	private boolean isGUIDValidate(byte[] guid, byte[] _validation,
			int fromWhere) {

		// Null, empty or all-zero arrays, and a GUID that is not exactly GUID_LENGTH bytes, are
		// rejected before any decryption.
		if (isGuidInvalid(guid) || isGuidInvalid(_validation)
				|| guid.length != GUID_LENGTH) {
			LogUtils.d(TAG, "guid or validation is not validate");
			return false;
		}
		byte[] validation = null;
		try {
			validation = DesUtils.des3Encrypt(GUID_VALIDATE_KEY, _validation,
					Cipher.DECRYPT_MODE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (validation == null || validation.length == 0) {
			return false;
		}

		// Only the first GUID_LENGTH decrypted bytes are compared; the first differing byte fails
		// the check.
		for (int i = 0; i < GUID_LENGTH; i++) {
			if (guid[i] != validation[i]) {
				LogUtils.d(TAG, "guid  validation is not ok. guid[i]="
						+ guid[i] + " validation[i]=" + validation[i]);
				return false;
			}
		}
		return true;
	}

	/**
	 * Reports invalid for null, empty or all-zero arrays; a single non-zero byte anywhere, as in
	 * {0,0,5}, makes it valid.
	 */
	public static boolean isGuidInvalid(byte[] guid) {
		boolean isInValid = true;
		if (guid == null || guid.length <= 0) {
			return isInValid;
		}

		for (byte digit : guid) {
			if (digit != 0) {
				isInValid = false;
				break;
			}
		}
		return isInValid;
	}

	/**
	 * @param guid
	 * @param _validation
	 * @param fromWhere
	 *            从服务器获取的guid和validation 都放在该函数
	 * @return whether the guid passed validation; if not, another is requested while retries last
	 * */
	public boolean onGetGuidValidation(String from, byte[] guid,
			byte[] _validation, byte fromWhere) {
		// Runs on the save_guid thread: a failing GUID starts the retry path, a passing one clears
		// the retry counter.
		if (!isGUIDValidate(guid, _validation, VALIDATE_GUID_FROM_GET)) {
			LogUtils.d(TAG, "onGetGUIDTaskCompleted GUID is not Validate");
			requestGuidByValidateFail(from);
			return false;
		} else {
			mGuidRetryTime = 0;
		}
		return true;
	}

	/**
	 * @param src
	 * @param begin
	 * @param count
	 * @return byte[]
	 */
	private static byte[] subByte(byte[] src, int begin, int count) {
		int len = src.length;
		if (begin < 0 || (begin + count) > len) {
			return null;
		}
		if (count < 0) {
			count = src.length - begin;
		}
		byte[] bs = new byte[count];
		for (int i = 0; i < count; i++) {
			bs[i] = src[begin + i];
		}
		return bs;
	}

	/**
	 * @param bytes1
	 * @param bytes2
	 * @return byte[]
	 */
	private static byte[] comByte(byte[] bytes1, byte[] bytes2) {
		byte[] result = null;
		if (bytes1 == null || bytes1.length == 0) {
			return bytes2;
		}
		if (bytes2 == null || bytes2.length == 0) {
			return bytes1;
		}
		result = new byte[bytes1.length + bytes2.length];
		for (int i = 0; i < bytes1.length; i++) {
			result[i] = bytes1[i];
		}
		for (int i = 0; i < bytes2.length; i++) {
			result[bytes1.length + i] = bytes2[i];
		}

		return result;
	}

	/*
	 * 组装Guid请求
	 */
	public WUPRequest getGUIDWupRequest(int fromWhere, String from,
			Object bindObject) {
		LogUtils.d(TAG, "========================GUIDManager is "
				+ "getting guid, now wait========================");
		// Raised here and cleared when the retrier gives up or a response has been fully handled.
		mIsRequestingGUID = true;
		WUPRequest request = new WUPRequest("CMD_GUID", "getGuid");

		request.put("req", getGuidReq(fromWhere, from));
		request.setRequestCallBack(mWUPCallback);
		request.setBindObject(bindObject);
		request.setGuid(mStrGUID);
		request.setQua(from);
		request.setUrl("http://"
				+ ServersListsManager.getInstance().getServer(ServersListsManager.ServerType.SERVER_TYPE_WUP_PROXY));
		LogUtils.d(
						TAG,
						"wup ----- server: http://"
								+ ServersListsManager
										.getInstance()
										.getServer(
												ServersListsManager.ServerType.SERVER_TYPE_WUP_PROXY));
		if (fromWhere == VALIDATE_GUID_FROM_NOT_CARE) {
			request.setIsFromService(true);
		}
		// The trigger type rides on the request so onSuccess can pass it back to
		// onGetGuidValidation; a command request carries type 3.
		request.setType((byte) fromWhere);
		return request;
	}

	private class PrivateWUPCallback extends WUPTaskRetrier {
		public PrivateWUPCallback(ServersListsManager.ServerType type) {
			super(type);
		}

		@Override
		public void onRetryTimesExceeded(WUPRequest request) {
			LogUtils.d(TAG, "========================GUIDManager is "
					+ "get guid fail========================");
			if (mGUIDCallBack != null) {
				mGUIDCallBack.onBrowserCmdFailed(request.getBindObject());
			}
			mIsRequestingGUID = false;
		}

		@Override
		public void onSuccess(final WUPRequest request, final WUPResponse response) {
			// Response handling runs on a new thread named save_guid, so onSuccess returns at once
			// and every callback below runs off the caller's thread.
			new Thread(new Runnable() {
				public void run() {
					LogUtils.d(TAG, "GUID onWUPTaskSuccess");
					LogUtils.d(TAG, "========================GUIDManager is "
							+ "get guid finish========================");
					if (response != null) {
						GuidRsp rsp = (GuidRsp) response.get("rsp");

						if (rsp != null) {
							byte[] guid = rsp.vGuid;
							byte[] validation = rsp.vValidation;

							// On failure onGetGuidValidation has already started a retry, so this
							// return leaves the next response to finish the flow.
							if (!onGetGuidValidation(request.getQua(), guid,
									validation, request.getType())) {
								// an invalid guid is neither kept nor reported
								return;
							}
							LogUtils.d(TAG,
									"got guid from server: "
											+ ByteUtils.toHexStr(guid));
							mStrGUID = ByteUtils.toHexStr(guid);
						} else {
							LogUtils.d(TAG, "packet.get(rsp) failed");
						}
						// Also reached when rsp is missing; the observer then receives whatever
						// mStrGUID already held.
						if (mGUIDCallBack != null) {
							mGUIDCallBack.onBrowserCmdSuccess(request.getQua(),
									mStrGUID);
						}
						notifyGotGuid();
						mIsRequestingGUID = false;
					}
				}
			}, "save_guid").start();
		}
	}

	public void fetchGuid(IGuidFetchCallBack fetchCallBack)
			throws RemoteException {
		LogUtils.d("poby", "guid manager fetchGuid");
		if (fetchCallBack == null) {
			return;
		}
		// With a stored byte GUID the caller is answered at once; otherwise it is queued and
		// answered later by notifyGotGuid.
		if (mByteGUID != null && mByteGUID.length != 0) {
			fetchCallBack.onGetGuid(mStrGUID);
		} else {
			synchronized (callBackLock) {
				if (mFetchGuidCallBacks == null) {
					mFetchGuidCallBacks = new ArrayList<IGuidFetchCallBack>();
				}
				mFetchGuidCallBacks.add(fetchCallBack);
			}
		}
	}

	private void notifyPendingFetchGuidCallBacks() throws RemoteException {
		if (mPendingFetchGuidCallBacks != null
				&& mPendingFetchGuidCallBacks.size() > 0) {
			for (IGuidFetchCallBack callBack : mPendingFetchGuidCallBacks) {
				if (callBack != null) {
					fetchGuid(callBack);
				}
			}
		}
	}

	private void notifyGotGuid() {
		LogUtils.d("poby", "guid manager notifyGotGuid");
		synchronized (callBackLock) {
			if (mFetchGuidCallBacks == null || mFetchGuidCallBacks.size() <= 0) {
				return;
			}
		}
		try {
			synchronized (callBackLock) {
				if (mFetchGuidCallBacks == null
						|| mFetchGuidCallBacks.size() <= 0) {
					return;
				}

				// Callbacks run while callBackLock is held, so a concurrent fetchGuid waits until
				// all are notified; each call's exception is caught so one failing listener does
				// not skip the rest.
				for (IGuidFetchCallBack callBack : mFetchGuidCallBacks) {
					try {
						callBack.onGetGuid(mStrGUID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Clearing makes each queued callback fire once; later fetchGuid calls queue again
				// unless a byte GUID is stored.
				mFetchGuidCallBacks.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
