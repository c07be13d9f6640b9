package com.tencent.push_sdk.net;

import java.net.Socket;
import java.util.Hashtable;

import org.apache.http.HttpHost;

/**
 * Stub factory: create never opens a socket; it reports success and a fixed payload straight to
 * the callback, on the caller's thread, before returning.
 */
public class Connection {
    private static Hashtable<Socket,IConnectionEventCallback> mCallbackTable = null;
    private static Connection mConnection = null;

    public static Connection create(HttpHost target, IConnectionEventCallback Callback){
        mConnection = new Connection();
        Callback.onConnectOK();
        String test_str = "test-connection";
        Callback.onRecvOK(test_str.getBytes(),test_str.length());
        return mConnection;
    }

    public void close(){

    }

    private Connection(){}
}
