/*
 * Keeps the push connection alive. An AlarmManager wakeup aimed at the service's heartbeat action
 * leads to doHeartBeat, which posts a message to a handler on the service looper. That handler
 * sends a heartbeat packet and arms a 45-second ack timeout. If no ack clears the timeout, or two
 * heartbeats in a row go unconfirmed, the service is told to reconnect; if the connection is down
 * it is told to connect. setConnection must come before register or any heartbeat send, and the
 * interval in seconds is kept so each keepUp(true) re-arms with the last value.
 */
package com.tencent.push_sdk.service;

import LIGHTAPP.MTT.Command;
import LIGHTAPP.MTT.PushApk;
import LIGHTAPP.MTT.PushReq;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.push_sdk.cache.PushMessageCache;
import com.tencent.push_sdk.cache.PushStatManager;
import com.tencent.push_sdk.net.Packet;
import com.tencent.push_sdk.net.StreamConnection;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.http.Apn;
import com.tencent.push_sdk.wup.utils.ByteUtils;
import com.tencent.push_sdk.wup.utils.TEACoding;

import java.util.Map;

public class HeartBeater {

    /**
     * Units in milliseconds. Intervals in this class are passed in seconds and multiplied by
     * SECOND before they reach the alarm clock.
     */
    public static final long SECOND = 1000;
	public static final long MINUTE = 60 * SECOND;
	public static final long HOUR	= 60 * MINUTE;
	public static final long DAY	= 24 * HOUR;
	public static final long WEEK	= 7 * DAY;
	
	private static final String TAG = "HeartBeater";
	
	/**
	 * Lower bound, in seconds, that scheduleNextHeartBeat accepts; it is also the starting and
	 * reset interval.
	 */
	private static final int MIN_HEARTBEAT_INTERVAL = 270;
    private static final int DEFAULT_HEARTBEAT_INTERVAL = MIN_HEARTBEAT_INTERVAL;

	private StreamConnection	mConnection		= null;
	private PrivateHandler 		mHandler 		= null;
	private AlarmManager 		mAlarmManager	= null;
	
	/**
	 * True from sending a heartbeat until its ack arrives. A heartbeat sent while it is still true
	 * triggers an immediate reconnect instead of a new timeout.
	 */
	private boolean		mShortHeartBeatNotConfirmed = false;
	/**
	 * Interval in seconds last accepted by scheduleNextHeartBeat, reused whenever keepUp(true)
	 * re-arms the alarm.
	 */
	private long 		mLastHeartbeatInterval 	= DEFAULT_HEARTBEAT_INTERVAL;

	private HeartBeater()
	{
		
	}
	
	/**
	 * Messages run on the given looper, so heartbeat sends and reconnect calls happen on that
	 * thread. The service context must already exist to reach the alarm service.
	 */
	public HeartBeater(Looper serviceLooper)
	{
		mHandler = new PrivateHandler(serviceLooper);
		assert QBPushService.getServiceContext() != null;
		mAlarmManager = (AlarmManager) QBPushService.getServiceContext().getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * A new connection starts with no pending ack, so an unconfirmed heartbeat on the old
	 * connection cannot force this one to reconnect.
	 */
	public void setConnection(StreamConnection connection)
	{
		mConnection = connection;
		mShortHeartBeatNotConfirmed = false;
	}
	
	/**
	 * Arms the heartbeat alarm first, then sends the registration request synchronously over the
	 * current connection. It returns true even when the request could not be built and nothing was
	 * sent.
	 */
	public boolean register(String browserQua)
	{
		keepUp(true);
	    
		byte[] reqCommand = getPushReqByte(browserQua, true, (byte) 100);
		if (reqCommand != null)
		{
			Packet packet = new Packet(reqCommand);
			mConnection.sendPacketSync(packet);
		}
		return true;
	}
	
	/**
	 * Frames the encoded command with a 2-byte length that counts the prefix itself: a 40-byte
	 * command gives a length of 42 and a 42-byte buffer. On any exception, including a command too
	 * long for a short length (which makes the array size negative), the method returns null and
	 * the caller skips sending.
	 */
	private byte[] getPushReqByte(String qua, boolean appListIncluded, byte reqType)
	{
		byte[] commandBuf = null;
		byte[] buf = null;
		byte[] lenBuf = new byte[2];
		try {
			Command pushCommand = getPushReqCommand(qua, appListIncluded, reqType);
			if (pushCommand == null)
			{
			    return commandBuf;
			}
			
			JceOutputStream output = new JceOutputStream();
			pushCommand.writeTo(output);
			commandBuf = output.toByteArray();
			
			short shLen = (short)(commandBuf.length + 2);			
			ByteUtils.wordToBytes(lenBuf, 0, shLen);
			buf = new byte[shLen];
			System.arraycopy(lenBuf, 0, buf, 0, 2);
			System.arraycopy(commandBuf, 0, buf, lenBuf.length, commandBuf.length);
			
		} catch (Exception e) {
            QBPushLog.d(TAG, "getPushCommandReqByte ex:" + e.toString());
			e.printStackTrace();
		}
        QBPushLog.d(TAG, "[getPushReqByte] buf length:" + (buf != null ? buf.length : 0));
		return buf;
    }
	
    /**
     * Fills the PushReq with the global GUID, network type and encoded started-app states,
     * serializes it, and wraps it in an encrypted command of type 3.
     */
    private Command getPushReqCommand(String qua, boolean appListIncluded, byte reqType) {
        int pushState = 4;

        QBPushLog.d(TAG, "Send PushReq:" + reqType + ", browser state:" + pushState +
                ", qua:" + qua+", guid: "+AppManager.getInstance().getGlobalGUID().toLowerCase());

        PushReq pushReq = new PushReq(AppManager.getInstance().getGlobalGUIDBytes(),
                qua, 0, pushState, getNetType(),
                null, null, reqType, null, getStartedAppStatesEncoded());

        byte[] reqBuf = jceToBytes(pushReq);
        return buildCommand(reqBuf, 3);
    }

    /**
     * Checks Wi-Fi, then 2G, 3G and 4G in that order, returning 1 to 4 for the first match or 0
     * when none match.
     */
    public static byte getNetType()
    {
        // unknown
        byte type = 0;
        
        if (Apn.isWifiMode()) {
          type = 1;
        } else if (Apn.is2GMode()) {
          type = 2;
        } else if (Apn.is3GMode()) {
            type = 3;
        } else if (Apn.is4GMode()) {
            type = 4;
        }
        
        QBPushLog.d(TAG, "nettype:" + type);
        
        return type;
    }
    
    /**
     * Request id shared by every command built in the process; it is advanced before each use.
     */
    private static byte sReqID = 1;

    /**
     * Encrypts the serialized request body with TEACoding under the service's key, then tags it
     * with the command type and the next request id.
     */
    public static Command buildCommand(byte[] req, int cmdType)
    {
        Command pushCommand = new Command();
        pushCommand.shCmdId = (short) cmdType;

        TEACoding crypt = new TEACoding(QBPushService.PUSH_DATA_TEA_KEY_1);
        pushCommand.vCmdBody = crypt.encode(req);

        QBPushLog.d(TAG, "buiding wup command(type=" + cmdType + ")" + ", whose body length is:"
                + pushCommand.vCmdBody.length + ", content is: " + pushCommand.vCmdBody);

        // A byte overflows from 127 to -128, which is reset to 0, so ids run 2 to 127, then 0, 1,
        // 2 and onward.
        sReqID++;
        if(sReqID < 0){
            sReqID = 0;
        }
        pushCommand.cReqId = sReqID;

        return pushCommand;
    }
    
    public static byte[] jceToBytes(JceStruct req)
    {
        JceOutputStream output = new JceOutputStream();
        req.writeTo(output);
        return output.toByteArray();
    }
	
    /**
     * 以秒为单位的时间间隔
     */
	public void scheduleNextHeartBeat(long interval)
	{
	    // Intervals below 270 seconds or above one day (86400 seconds) are ignored: no alarm is
	    // set and the stored interval stays. Nothing is scheduled without a running service
	    // either.
	    if (QBPushService.getInstance() == null || interval < MIN_HEARTBEAT_INTERVAL || interval > 24 * HOUR / SECOND)
        {
            return;
        }
	    
		mLastHeartbeatInterval = interval;
		
	    // Cancels any earlier alarm so only one heartbeat alarm is pending.
	    keepUp(false);
		
		Intent intent = new Intent(QBPushService.getServiceContext(), QBPushService.class);
		intent.setAction(QBPushService.ACTION_HEARTBEAT);
        
		long period = interval * SECOND;

        // Same context, component, action and request code as the PendingIntent built in
        // keepUp(false), which lets that method match and cancel this alarm.
        PendingIntent alarmIntent = PendingIntent.getService(QBPushService.getServiceContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
		// The alarm is measured from boot and wakes the device. For 270 seconds the trigger is now
		// plus 270000 ms.
		long triggerTime = SystemClock.elapsedRealtime() + period;
		
		mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, alarmIntent);
		QBPushLog.d(TAG, "reschedule heartbeat in " + interval + "sec" + ", and next time spot is: " + triggerTime);
	}
	
	/**
	 * Only the stored value changes; the next keepUp(true) or doHeartBeat picks up the default.
	 */
	void resetHeartbeatInterval()
	{
	    mLastHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
	}
	
	/**
	 * Posts the send to the handler thread, lets the message cache count a heartbeat, and re-arms
	 * the alarm with the last interval.
	 */
	void doHeartBeat()
	{
	    mHandler.doHeartbeat();
	    PushMessageCache.getInstance().onHeartbeat();
	    keepUp(true);
	}
	
	/**
	 * True arms the alarm with the stored interval. False rebuilds the matching PendingIntent and
	 * cancels both it and the alarm. Without a service instance it does nothing.
	 */
	public void keepUp(boolean keepUp)
	{
	    QBPushLog.d(TAG, "keepUp is called, up=" + keepUp);
	    
        if (QBPushService.getInstance() != null) {
    		if (keepUp) {
    		    scheduleNextHeartBeat(mLastHeartbeatInterval);
    		} else {
    		    QBPushLog.d(TAG, "canceling previous pending intent...");
    		    
    		    // cancel previous scheduled event(AlarmManager)
        		AlarmManager alarmManager = (AlarmManager) QBPushService.getServiceContext().getSystemService(
        				Context.ALARM_SERVICE);
        
        		Intent intent = new Intent(QBPushService.getServiceContext(), QBPushService.class);
        		intent.setAction(QBPushService.ACTION_HEARTBEAT);
        
        		PendingIntent pendingIntent = PendingIntent.getService(QBPushService.getServiceContext(), 0, intent,
        				PendingIntent.FLAG_ONE_SHOT);
        		pendingIntent.cancel();
        		alarmManager.cancel(pendingIntent);
    		}
        }
	}
    
	/**
	 * Called when the server acks a heartbeat. Removing the pending timeout stops the reconnect it
	 * would trigger.
	 */
	public void notifyAckReceived()
	{
        mShortHeartBeatNotConfirmed = false;
        mHandler.removeMessages(PrivateHandler.MSG_SERVER_NO_RESPONSE);
	}
	
	/**
	 * Returns null when there is no AppManager or no started-app map; a null here makes the
	 * heartbeat fall back to the 2-byte form.
	 */
	private byte[] getStartedAppStatesEncoded()
	{
        byte[] startedAppInfo = null;
        if (AppManager.getInstance() != null) {
            Map<Integer, Integer> startedStates = AppManager.getInstance().getStartedAppStates();
    		if(startedStates != null)
            {
        		if (QBPushLog.logEnabled()) {
        		    QBPushLog.d(TAG, "going to report apps' state, collecting them...");
        		    for (Map.Entry<Integer, Integer> entry : startedStates.entrySet()) {
        		        QBPushLog.d(TAG, "app-id=" + entry.getKey() + ", state=" + entry.getValue());
        		    }
        		}
        		PushApk pa = new PushApk(startedStates);
        		startedAppInfo = jceToBytes(pa);
            }
        }
        return startedAppInfo;
	}
	
	/**
	 * Runs the heartbeat send and the ack timeout on the looper given to the constructor.
	 */
	private class PrivateHandler extends Handler
	{
		/**
		 * Milliseconds to wait for an ack before asking the service to reconnect.
		 */
		private static final int EXPECTED_ACK_TIMEOUT = 45000;
        
        public static final int MSG_HEARTBEAT = 0;
        private static final int MSG_SERVER_NO_RESPONSE = 1;
        
		public PrivateHandler(Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_HEARTBEAT:
				QBPushLog.d(TAG, "start heartbeat...");
				
				if (mConnection != null && mConnection.isConnected())
				{
					byte[] heartbeatPkt;
                    short heartBeatPktFlag = -252;
                    byte[] startedAppInfo = getStartedAppStatesEncoded();
                    // With app states the packet is the flag, a 2-byte length, then the states.
                    // For example, 10 bytes of states give a 14-byte packet, with the length at
                    // offset 2 and the data from offset 4. The flag written below differs between
                    // this form and the 2-byte one.
                    if (startedAppInfo != null && startedAppInfo.length < 0xFFFF) {
                        heartbeatPkt = new byte[startedAppInfo.length + 4];
                        byte[] startedAppInfoLen = new byte[2];
                        
                        heartBeatPktFlag = -251;
                        
                        ByteUtils.wordToBytes(startedAppInfoLen, 0, (short)startedAppInfo.length);
                        System.arraycopy(startedAppInfoLen, 0, heartbeatPkt, 2, 2);
                        System.arraycopy(startedAppInfo, 0, heartbeatPkt, 4, startedAppInfo.length);
                    } else {//在爆表情况下，依然保证心跳的发出
                        heartbeatPkt = new byte[2];
                    }
                    QBPushLog.d(TAG, "sending heart-beat, browser state:" + heartBeatPktFlag);
                    ByteUtils.wordToBytes(heartbeatPkt, 0, heartBeatPktFlag);
					// Clears any timeout left from the previous heartbeat before deciding on a new
					// one.
					removeMessages(MSG_SERVER_NO_RESPONSE);
					
					// The previous heartbeat was never acked, so it reconnects now rather than
					// waiting out another timeout; the packet is still sent below.
					if (mShortHeartBeatNotConfirmed)
                    {
                        QBPushLog.d(TAG, "ShortHeartBeatNotConfirmed for long time send MSG_RECONNECT.");
                        sendEmptyMessage(MSG_SERVER_NO_RESPONSE);
                        mShortHeartBeatNotConfirmed = false;
                    }
                    else
                    {
                        sendEmptyMessageDelayed(MSG_SERVER_NO_RESPONSE, EXPECTED_ACK_TIMEOUT);
                        mShortHeartBeatNotConfirmed = true;
                    }
					// sent once the ack is awaited, so that a quick pong is not missed
					Packet packet = new Packet(heartbeatPkt);
					mConnection.sendPacketSync(packet);
					//heartbeat发送的同时进行上报
					PushStatManager.getInstance().doPushReport();
				}
				else
				{
				    // connection is dead, connect again
				    if (QBPushService.getInstance() != null)
				    {
				        QBPushService.getInstance().connectToPushServer();
				    }
				}
				break;
			// Fires either after the ack timeout or at once when two heartbeats in a row went
			// unconfirmed.
			case MSG_SERVER_NO_RESPONSE:
			    QBPushLog.d(TAG, "ack can not be received, re-connect to server...");
			    if (QBPushService.getInstance() != null)
			    {
			        QBPushService.getInstance().reconnectToPushServer();
			    }
				break;
			}
		}
		
		public void doHeartbeat()
		{
			sendEmptyMessage(MSG_HEARTBEAT);
		}
	}	
}
