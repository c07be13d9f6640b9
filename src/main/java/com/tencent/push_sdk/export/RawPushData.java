/*
 * Carries one push message from the push service to a client callback. It can be built from a
 * PushData record or rebuilt from a Parcel, and it can be written back to a Parcel for Binder
 * transfer or serialized. The Parcel constructor and writeToParcel must keep the same field order.
 * isExpired compares the time since mReceivedAt with mEffectTime in seconds.
 */
package com.tencent.push_sdk.export;

import LIGHTAPP.MTT.PushData;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * used to store raw push data passed from push-service to callback in foreground client.
 *
 */
public class RawPushData implements Parcelable, Serializable{

    /**
     * A fixed serial version keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7019631073002151374L;
    public int mAppId;
    public int mMsgId;
    public int mType;
    public byte[] mBytes = null;
    public String mUid = "";
    /**
     * needRemind is true only when this is exactly 1; any other value counts as no reminder.
     */
    public byte mRemindFlag = 0;              // no remind by default
    public byte mNeedFeedback;
    public byte mPriority;
    /**
     * Counted in seconds from mReceivedAt, since isExpired multiplies it by 1000.
     */
    public long mEffectTime = -1;             // -1:means not expired.
    /**
     * Milliseconds since the epoch, stamped when built from PushData; it stays 0 after the
     * no-argument constructor.
     */
    public long mReceivedAt;

    public RawPushData() {}

    /**
     * mEffectTime is not copied from pd, so instances built here keep -1 and never expire.
     */
    public RawPushData(PushData pd) {
        mAppId = pd.iAppId;
        mMsgId = pd.iMsgId;
        mType = pd.cMsgType;
        mBytes = pd.vbData;
        mUid = pd.sUid;
        mRemindFlag = pd.cRemindFlag;
        mNeedFeedback = pd.cNeedFeedBack;
        mPriority = pd.cPriority;
        mReceivedAt = System.currentTimeMillis();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so changing one requires
     * changing the other.
     */
    public RawPushData(Parcel in) {
        mAppId = in.readInt();
        mMsgId = in.readInt();
        mType = in.readInt();
        // If writeByteArray wrote a null array, createByteArray returns null here.
        mBytes = in.createByteArray();
        mUid = in.readString();
        mReceivedAt = in.readLong();
        mEffectTime = in.readLong();
        mRemindFlag = in.readByte();
        mNeedFeedback = in.readByte();
        mPriority = in.readByte();
    }

    public boolean needRemind() {
        return mRemindFlag == 1 ? true : false;
    }

    public boolean isExpired() {
        if (mEffectTime != -1) {
            long now = System.currentTimeMillis();
            long elapsed = now - mReceivedAt;
            // For example, with mEffectTime 60 and mReceivedAt 1,000,000, a now of 1,060,000 gives
            // elapsed 60,000 >= 60,000, so the message counts as expired.
            if (elapsed >= mEffectTime * 1000) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, and the receiving side of IServiceCallback
        // depends on it.
        dest.writeInt(mAppId);
        dest.writeInt(mMsgId);
        dest.writeInt(mType);
        dest.writeByteArray(mBytes);
        dest.writeString(mUid);
        dest.writeLong(mReceivedAt);
        dest.writeLong(mEffectTime);
        dest.writeByte(mRemindFlag);
        dest.writeByte(mNeedFeedback);
        dest.writeByte(mPriority);
    }


    /**
     * Stub.onTransact uses this creator to rebuild the message after reading a non-zero null
     * marker.
     */
    public static final Parcelable.Creator<RawPushData> CREATOR = new Parcelable.Creator<RawPushData>() {
        public RawPushData createFromParcel(Parcel in) {
            return new RawPushData(in);
        }

        public RawPushData[] newArray(int size) {
            return new RawPushData[size];
        }
    };
}
