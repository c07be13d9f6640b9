/*
 * Parses a "host:port" string once into a fixed host and port, with connect and read timeouts that
 * can be changed later. Every parse problem surfaces as MalformedURLException.
 */
package com.tencent.push_sdk.net;

import java.net.MalformedURLException;

/**
 * Address and timeouts (milliseconds, 0 = none) of a StreamConnection.
 */
public class ConnectionConfiguration {
    private final String mHost;
    private final int mPort;
    private int mConnectTimeout = 0;
    private int mReadTimeout = 0;

    /**
     * @param hostPort "host:port"
     */
    public ConnectionConfiguration(String hostPort) throws MalformedURLException {
        // Splits at the last colon, so only the final segment is the port. Null input or a missing
        // colon gives -1, the substring call then throws, and the catch turns that into
        // MalformedURLException.
        int colon = hostPort == null ? -1 : hostPort.lastIndexOf(':');
        try {
            mHost = hostPort.substring(0, colon);
            mPort = Integer.parseInt(hostPort.substring(colon + 1).trim());
        } catch (RuntimeException e) {
            throw new MalformedURLException("bad server address: " + hostPort);
        }
        // colon 0 means an empty host, and ports outside 1 to 65535 are rejected, so ":80" and
        // "h:0" both fail.
        if (colon <= 0 || mPort <= 0 || mPort > 0xFFFF) {
            throw new MalformedURLException("bad server address: " + hostPort);
        }
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }
}
