package com.tencent.push_sdk.net;

/**
 * Listens for new connections that are made to and from a Connection.
 */
public interface ConnectionCreationListener {

    /**
     * A new StreamConnection has been established to a server or from a client.
     * The connection is passed so the listener can perform an action on it.
     *
     * @param connection StreamConnection the new StreamConnection.
     */
    public void connectionCreated(StreamConnection connection);

}
