/*
 * Runs inside the push service and lets an outside test tool drive it by broadcast: one action
 * fetches the AppManager singleton, and another stops the service. It also sends log text back as
 * BROADCAST_LOG broadcasts for ServiceTestClient to record. init keeps one static instance, stores
 * the service and registers the receiver, and destroy unregisters it and clears both fields.
 * broadcastLog does nothing before init or after destroy, because it needs both the instance and
 * the service.
 */
package com.tencent.push_sdk.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.push_sdk.service.AppManager;
import com.tencent.push_sdk.service.QBPushService;
import com.tencent.push_sdk.utils.QBPushLog;

public class ServiceTestProxy {
	private static final String TAG = "ServiceTestProxy";
	public static final String BROADCAST_CALL_INTERFACES = "com.tencent.push_sdk.BC_CALL_INTERFACES";
	public static final String BROADCAST_KILL_SERVICE = "com.tencent.push_sdk.BC_KILL_SERVICE";
	// signature permission (declared in the manifest) that the senders of the broadcasts above must hold
	public static final String PERMISSION_SUFFIX = ".permission.PUSH_SDK_TEST";
	private static ServiceTestProxy mInstance = null;
	private QBPushService mService = null;
	private PrivateReceiver mReceiver = null;
	public static void init(final QBPushService service) {
		QBPushLog.d(TAG, "init, previous test proxy instance is "+mInstance);
		if(mInstance == null) {
			mInstance = new ServiceTestProxy();
		}
		// The service is replaced and the receiver re-registered on every init, even when an
		// instance already exists.
		mInstance.mService = service;
		mInstance.registerReceiver();
	}
	public static void destroy() {
		QBPushLog.d(TAG, "destroying test proxy.");
		if(mInstance != null) {
			mInstance.deregisterReceiver();
			mInstance.mReceiver = null;
			mInstance.mService = null;
			mInstance = null;
		}
	}
	public static void broadcastLog(final String log) {
		QBPushLog.d(TAG, "sending log through broadcast: "+log);
		if(mInstance == null || mInstance.mService == null) {
			return ;
		}
		Intent i = new Intent();
		i.setAction(ServiceTestClient.BROADCAST_LOG);
		i.putExtra(ServiceTestClient.BROADCAST_LOG_INTENT_EXTRA_KEY, log);
		// Sent through the service's base context with no permission, so any receiver for
		// BROADCAST_LOG can get it.
		mInstance.mService.getBaseContext().sendBroadcast(i);
	}
	private void callClientInterfaces() {
		QBPushLog.d(TAG, "callClientInterfaces...");
		// Only obtains the AppManager singleton and discards it.
		AppManager.getInstance();
	}
	private void terminateTheLivingService() {
		QBPushLog.d(TAG, "terminateTheLivingService");
		// Depends on mService set by init; after destroy the receiver is unregistered, so this is
		// not reached.
		mService.stopPositively();
	}
	private void registerReceiver() {
		if(QBPushService.getInstance() == null) {
			return ;
		}
		if(mReceiver != null) {
			deregisterReceiver();
		}
		mReceiver = new PrivateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CALL_INTERFACES);
		filter.addAction(BROADCAST_KILL_SERVICE);
		// The required permission is built from the package name: for package "com.example" it is
		// "com.example.permission.PUSH_SDK_TEST". Broadcasts from senders without it are not
		// delivered.
		QBPushService.getServiceContext().registerReceiver(mReceiver, filter,
				QBPushService.getServiceContext().getPackageName() + PERMISSION_SUFFIX, null);
	}
	private void deregisterReceiver() {
		if(mReceiver == null || QBPushService.getInstance() == null || QBPushService.getServiceContext() == null) {
			return ;
		}
		QBPushService.getServiceContext().unregisterReceiver(mReceiver);
	}
	/**
	 * Non-static so it can call the outer instance's methods, which use mService.
	 */
	private class PrivateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			QBPushLog.d(TAG, "received broadcast "+intent.getAction());
			if(intent.getAction().equals(BROADCAST_CALL_INTERFACES)) {
				callClientInterfaces();
			} else if(intent.getAction().equals(BROADCAST_KILL_SERVICE)) {
				terminateTheLivingService();
			}
		}
	}
}
