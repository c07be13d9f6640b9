/*
 * Pairs the bytes to send with an optional Callback that takes the sent packet; toByte returns the
 * stored array itself, not a copy.
 */
package com.tencent.push_sdk.net;

public class Packet {
    public interface Callback {
        void onSent(Packet pkt);
    }

    public Packet(byte[] data) {
        super();
        this.mData = data;
    }

    public byte[] toByte() {
        return mData;
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    public Callback getCallback() {
        return mCallback;
    }

    private byte[] mData;
    private Callback mCallback;
}
