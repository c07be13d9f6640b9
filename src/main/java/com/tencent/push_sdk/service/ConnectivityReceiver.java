/*
 * Reacts to connectivity broadcasts by comparing the current network type with the last one
 * handled. Only when the type changes does it act: with a network it restarts the heartbeat cycle
 * and tells the server list of the switch, and without one it drops the push connection.
 */
package com.tencent.push_sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.http.Apn;

public class ConnectivityReceiver extends BroadcastReceiver
{
	/**
	 * Last network type handled. It starts at 0, so the first broadcast that reports a different
	 * type counts as a change.
	 */
	private int mPreviousApnType = 0;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		QBPushLog.d("QBPushConnect", "ConnectivityReceiver onReceive");
		
		final String action = intent.getAction();

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
		{
			int currentApnType = Apn.getApnTypeS();
			if (currentApnType != mPreviousApnType)
			{
				mPreviousApnType = currentApnType;
				if (Apn.isNetworkAvailable())
				{
				    QBPushLog.d("QBPushConnect", "Network connected");
					QBPushService.getInstance().resetHeartbeatInterval();
					QBPushService.getInstance().doHeartBeat();
					ServersListsManager.getInstance().notifyApnSwitched();
				}
				else
				{
				    QBPushLog.d("QBPushConnect", "Network unavailable");
					QBPushService.getInstance().disConnectFromPushServer();
				}
			}
		}
	}
}
