/*
 * Forwards log text received as BROADCAST_LOG broadcasts into TestLogRecorder. init creates the
 * single static instance and registers a receiver on the push service's context, and destroy
 * unregisters it and clears the instance. Registration is skipped while QBPushService has no
 * instance, so init must run after the service exists.
 */
package com.tencent.push_sdk.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.push_sdk.service.QBPushService;

public class ServiceTestClient {
	public static final String BROADCAST_LOG = "com.tencent.push_sdk.BC_LOG";
	public static final String BROADCAST_LOG_INTENT_EXTRA_KEY = "log";
	private static ServiceTestClient mInstance = null;
	private PrivateReceiver mReceiver = null;
	
	public static void init() {
		if(mInstance == null) {
			mInstance = new ServiceTestClient();
			mInstance.registerReceiver();
		}
	}
	public static void destroy() {
		if(mInstance != null) {
			mInstance.deregisterReceiver();
			mInstance.mReceiver = null;
			mInstance = null;
		}
	}
	private void registerReceiver() {
		if(QBPushService.getInstance() == null) {
			return ;
		}
		if(mReceiver != null) {
			// Unregister the old receiver before replacing it, so the same context never holds two
			// log receivers.
			deregisterReceiver();
		}
		mReceiver = new PrivateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_LOG);
		QBPushService.getServiceContext().registerReceiver(mReceiver, filter);
	}
	private void deregisterReceiver() {
		if(mReceiver == null || QBPushService.getInstance() == null || QBPushService.getServiceContext() == null) {
			return ;
		}
		QBPushService.getServiceContext().unregisterReceiver(mReceiver);
	}
	private static class PrivateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(BROADCAST_LOG)) {
				// A missing extra gives null, which TestLogRecorder records as the text "null".
				String msg = intent.getStringExtra(BROADCAST_LOG_INTENT_EXTRA_KEY);
				TestLogRecorder.log(msg);
			}
		}
	}
}
