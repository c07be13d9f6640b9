package com.tencent.push_sdk.net;

import java.io.IOException;

/**
 * Event sink for a connection; Connection.create only ever calls onConnectOK and onRecvOK.
 */
public interface IConnectionEventCallback {
    void onConnectOK();
    void onRecvOK(byte[] pData, int pLen);
    void onSendError(IOException e);
    void onRecvError(IOException e);
    void onConnectError(IOException e);
}
