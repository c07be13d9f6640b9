/*
 * Wraps android.util.Log behind a process-wide static switch that starts off and, within this
 * class, can only be turned on.
 */
package com.tencent.push_sdk.utils;

import android.util.Log;

public class QBPushLog {
	public static final String PUSH_SERVICE_TAG = "QBPushService";
	public static final String PUSH_RECEIVER_TAG = "QBPushReceiver";
	public static final String PUSH_MANAGER_TAG = "QBPushManager";
	public static final String PUSH_CONNECT_TAG = "QBPushConnect";
	public static final String PUSH_PHONESTATE_TAG = "QBPushPhoneState";
	public static final String APP_MANAGER_TAG = "AppManager";
	public static final String HEART_BEATER_TAG = "HeartBeater";
	public static final String GUID_MANAGER_TAG = "GUIDManager";
	public static final String SDK_LOG_TAG = "qbpushsdk__";
	
	private static boolean mEnableLog = false;
		
	public static void enableLog() {
		mEnableLog = true;
	}
	
	public static boolean logEnabled() {
		return mEnableLog;
	}
	
	/**
	 * Debug lines get the SDK_LOG_TAG prefix on their tag, so tag "GUIDManager" logs as
	 * "qbpushsdk__GUIDManager"; i and e use the tag unchanged.
	 */
	public static void d(String tag, String log) {
		if (mEnableLog) {		
			Log.d(SDK_LOG_TAG + tag, log);
		}
	}
	
	public static void i(String tag, String log) {
		if (mEnableLog) {
			Log.i(tag, log);			
		}
	}	
	
	public static void e(String tag, String log) {
		if (mEnableLog) {
			Log.e(tag, log);		
		}
	}
}
