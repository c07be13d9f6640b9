/*
 * Simulates a connection with no network I/O: create replaces the shared static instance, then
 * synchronously reports success and delivers one fixed text payload to the callback before
 * returning.
 */
package com.tencent.push_sdk.net;

import java.net.Socket;
import java.util.Hashtable;

import org.apache.http.HttpHost;

public class Connection {
    private static Hashtable<Socket,IConnectionEventCallback> mCallbackTable = null;
    private static Connection mConnection = null;

    public static Connection create(HttpHost target, IConnectionEventCallback callback){
        mConnection = new Connection();
        callback.onConnectOK();
        String payload = "test-connection";
        callback.onRecvOK(payload.getBytes(),payload.length());
        return mConnection;
    }

    public void close(){

    }

    private Connection(){}
}
