/*
 * Identity and age of one received push message, matched by app id and message id. It counts
 * heartbeats since it was created and reports expiry once both the count and the elapsed time pass
 * their limits.
 */
package com.tencent.push_sdk.service;

import LIGHTAPP.MTT.PushData;

import java.io.Serializable;

public class PushDataKey implements Serializable
{
    private static final int DEFAULT_MIN_HEARTBEATS = 2;
    private static final int DEFAULT_MIN_INTERVAL = 10 * 60 * 1000;

    private int mAppId;
    private int mMsgId;
    private int mHeartbeats;
    private long mReceivedAt;

    public PushDataKey(int appId, int msgId)
    {
        mAppId = appId;
        mMsgId = msgId;
        mHeartbeats = 0;
        mReceivedAt = System.currentTimeMillis();
    }

    public boolean isPushMsg(PushData msg)
    {
        return mAppId == msg.iAppId && mMsgId == msg.iMsgId;
    }

    public boolean isExpired()
    {
        long interval = System.currentTimeMillis() - mReceivedAt;
        // Expiry needs more than 2 heartbeats and at least 10 minutes: the third onHeartbeat call
        // returns true at 11 minutes and false at 9 minutes.
        return mHeartbeats > PushDataKey.DEFAULT_MIN_HEARTBEATS
                && interval >= PushDataKey.DEFAULT_MIN_INTERVAL;
    }
    
    public boolean onHeartbeat()
    {
        mHeartbeats++;
        return isExpired();
    }
}
