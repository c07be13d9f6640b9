package com.tencent.push_sdk.net;

/**
 * Callbacks from connect, run on the thread that called connect.
 */
public interface StreamConnectionListener {

    /**
     * called when connect the server success
     */
    void onConnectSuccess();

    /**
     * called when connect the server failed
     *
     * @param exception the exception
     */
    void onConnectFailed(Exception exception);
}
