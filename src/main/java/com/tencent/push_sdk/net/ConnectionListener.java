package com.tencent.push_sdk.net;

/**
 * A listener for notification that a connection has closed.
 * 
 */
public interface ConnectionListener {

    /**
     * Notification the connection has closed.
     */
    public void connectionClosed();

    /**
     * Notification the connection is going to close due to an error.
     *
     * @param e the exception.
     */
    public void connectionClosedOnError(Exception e);

}
