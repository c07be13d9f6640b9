/*
 * Broadcast receiver bound to the QBPushService that created it. On each broadcast it tests
 * whether the action is the notification-clicked action from Constants.
 */
package com.tencent.push_sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.push_sdk.utils.Constants;

public class NotificationReceiver extends BroadcastReceiver
{
	private QBPushService mQBPushService = null;
	
	public NotificationReceiver(QBPushService qbPushService)
	{
	    mQBPushService = qbPushService;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		boolean isClicked = Constants.ACTION_NOTIFICATION_CLICKED.equals(action);
	}
}
