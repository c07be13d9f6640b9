/*
 * Manages one TCP connection described by a ConnectionConfiguration. connect opens the socket with
 * the configured timeouts and keep-alive, then builds or reinitializes a PacketWriter and
 * PacketReader bound to this instance and reports the result to one StreamConnectionListener.
 * Sends go to the writer only while connected, and each init registers the remembered observer
 * from addObserver with the reader again. notifyConnectionError runs shutdown, releasing reader,
 * writer, streams and socket, then tells each ConnectionListener once and removes it.
 */
package com.tencent.push_sdk.net;

import com.tencent.push_sdk.wup.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.CopyOnWriteArrayList;

public class StreamConnection {

    private static final String TAG = "StreamConnection";
    //server address
    private String mHost = null;

    private int mPort = 0;

    //streamconnection modules
    private Socket mSocket = null;
    /**
     * Set true as soon as the socket connects, before the streams and packet handling exist;
     * cleared by shutdown and by a failed init.
     */
    private boolean mConnected = false;
    /**
     * Writer and reader are null before the first connect, after shutdown and after a failed init;
     * disconnect treats a null in either as already disconnected.
     */
    private PacketWriter mPacketWriter = null;
    private PacketReader mPacketReader = null;
    private OutputStream mOutputStream = null;
    private InputStream mInputStream = null;
    /**
     * Kept so init can register the observer with a reader created on a later connect.
     */
    private PacketObserver mObserver = null;

    /**
     * Only one listener is held; it receives onConnectFailed or onConnectSuccess from connect
     * attempts.
     */
    private StreamConnectionListener mConnectionListener = null;

    /**
     * Copy-on-write so notifyConnectionError can remove listeners while iterating: the loop walks
     * a snapshot and never throws ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ConnectionListener> mListeners
            = new CopyOnWriteArrayList<ConnectionListener>();

    /**
     * Null with the no-arg constructor until setConfiguration; connect with no configuration fails
     * with a NullPointerException before any listener callback.
     */
    private ConnectionConfiguration mConfiguration = null;

    /**
     * Stored even when no reader exists yet; only a reader present at the time of
     * setCustomNeedHeadLen is told directly.
     */
    private boolean mCustomNeedHeadLen = false;

    /**
     * Returns the host of connection destination address.
     *
     * @return the connection destination address.
     */
    public String getHost() {
        return mHost;
    }

    /**
     * Returns the port of connection destination port.
     *
     * @return the connection destination port.
     */
    public int getPort() {
        return mPort;
    }

    OutputStream getOutputStream() {
        return mOutputStream;
    }

    InputStream getInputStream() {
        return mInputStream;
    }

    public PacketReader getPacketReader() {
        return mPacketReader;
    }

    /**
     * Returns true if the connection to the server has successfully connected. When a connection
     * is connected it can be used to send and receive packets.
     *
     * @return true if a connection to the server exists.
     */
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * release streamConnection resource
     */
    protected void shutdown() {
        // The connected flag drops first so senders are refused, reader and writer stop before
        // their streams close, and each close swallows its own failure so the rest is still
        // released.
        LogUtils.d(TAG, "shutdown");
        mConnected = false;

        if (null != mPacketReader) {
            mPacketReader.shutdown();
            mPacketReader = null;
        }

        if (null != mPacketWriter) {
            mPacketWriter.shutdown();
            mPacketWriter = null;
        }

        if (null != mInputStream) {
            try {
                mInputStream.close();
            } catch (Throwable e) {
            }
            mInputStream = null;
        }

        if (null != mOutputStream) {
            try {
                mOutputStream.close();
            } catch (Throwable e) {
            }
            mOutputStream = null;
        }

        // The socket is closed but its reference kept; the next connect closes it again harmlessly
        // and replaces it.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Throwable e) {}
        }
    }

    /**
     * Closes the connection socket. The connection can be reused later
     * by connect method
     * <p/>
     */
    public synchronized void disconnect() {
        LogUtils.d(TAG, "disconnect");

        // Returning early makes repeated disconnect calls, or a call after a failed init, do
        // nothing.
        if (null == mPacketReader || null == mPacketWriter) {
            //already disconnected
            return;
        }

        shutdown();
    }

    /**
     * Sends the specified packet to the server.
     *
     * @param packet the packet to send.
     */
    public boolean sendPacket(Packet packet) {
        // Returns false when not connected, for a null packet or with no writer; otherwise the
        // writer's own result.
        boolean isSent = false;
        if (!isConnected()) {
            LogUtils.d(TAG, "Not connected to server.");
        } else if (packet == null) {
            LogUtils.d(TAG, "Packet is null.");
        } else if (mPacketWriter != null) {
            isSent = mPacketWriter.sendPacket(packet);
        }
        return isSent;
    }

    /**
     * Unlike sendPacket, true only means writePacketSync returned; the writer reports no success
     * value here.
     */
    public boolean sendPacketSync(Packet packet) {
        boolean isSent = false;
        if (!isConnected()) {
            LogUtils.d(TAG, "Not connected to server.");
        } else if (packet == null) {
            LogUtils.d(TAG, "Packet is null.");
        } else if (mPacketWriter != null) {
            mPacketWriter.writePacketSync(packet);
            isSent = true;
        }
        return isSent;
    }

    /**
     * Sets the current instance of the ConnectionListener.
     *
     * @param connectionListener
     *            the instance of the ConnectionListener to set.
     */
    public void setConnectionListener(StreamConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    /**
     * Only the latest observer is remembered for re-registration after a reconnect, though each
     * call registers with a reader already present.
     */
    public void addObserver(PacketObserver observer) {
        if (mPacketReader != null) {
            mPacketReader.addParserObserver(observer);
        }
        mObserver = observer;
    }

    public void setCustomNeedHeadLen(boolean isNeedHeadLen) {
        if (mPacketReader != null) {
            mPacketReader.setCustomNeedHeadLen(isNeedHeadLen);
        }
        mCustomNeedHeadLen = isNeedHeadLen;
    }

    public void addConnectionListener(ConnectionListener connectionListener) {
        LogUtils.d(TAG, "addConnectionListener");

        // Not being connected is only logged; null listeners are ignored and an equal listener is
        // not added twice.
        if (!isConnected()) {
            LogUtils.d(TAG, "Not connected to server.");
        }
        if (connectionListener == null) {
            LogUtils.d(TAG, "connectionListener == null");
        } else if (!mListeners.contains(connectionListener)) {
            mListeners.add(connectionListener);
        }
    }

    public void removeConnectionListener(ConnectionListener connectionListener) {
        LogUtils.d(TAG, "removeConnectionListener");
        mListeners.remove(connectionListener);
    }

    /**
     * Notification message saying that the server connection was lost because
     * of an error.
     */
    void notifyConnectionError(Exception e) {
        // Each listener hears about the error once and is removed even if its callback throws, so
        // listeners must be added again to hear of later failures.
        LogUtils.d(TAG, "notifyConnectionError ex:" + e.toString());

        // shut the connection before alarm the listeners
        shutdown();

        for (ConnectionListener listener : mListeners) {
            try {
                listener.connectionClosedOnError(e);
            } catch (Throwable th) {
            } finally {
                //remove connection listener after handle the error
                removeConnectionListener(listener);
            }
        }
    }

    /**
     * Runs in two phases, opening the socket then init; a failure in either calls onConnectFailed
     * and rethrows the same exception, and onConnectSuccess fires only after init succeeds.
     */
    private void connectUsingConfiguration(ConnectionConfiguration config) throws Exception {
        mHost = config.getHost();
        mPort = config.getPort();

        try {
            LogUtils.d(TAG, "connect to: " + mHost + ":" + mPort);

            // A socket left from an earlier attempt is closed and dropped before a new one is
            // opened.
            if (mSocket != null) {
                try {
                    //close the allready connected socket
                    mSocket.close();
                } catch (Throwable e) {}
                //release the socket
                mSocket = null;
            }

            mSocket = new Socket();

            SocketAddress remoteAddr = new InetSocketAddress(mHost, mPort);

            if (null != mSocket) {
                // Blocks for up to the configured connect timeout in milliseconds; zero means wait
                // indefinitely.
                mSocket.connect(remoteAddr, config.getConnectTimeout());
                mConnected = true;
                // Blocking reads on the input stream then throw SocketTimeoutException after this
                // many milliseconds; zero disables the timeout.
                mSocket.setSoTimeout(config.getReadTimeout());

                LogUtils.d(TAG, "SoTimeout:" + mSocket.getSoTimeout());

                mSocket.setKeepAlive(true);

                mInputStream = mSocket.getInputStream();

                mOutputStream = mSocket.getOutputStream();

                LogUtils.d(TAG, "succ connected to " + mHost + ":" + mPort + ".");
            }
        } catch (IOException ioe) {
            LogUtils.d(TAG, "IOException connecting to " + mHost + ":" + mPort + "." + ioe.toString());
            ioe.printStackTrace();

            if (null != mConnectionListener) {
                mConnectionListener.onConnectFailed(ioe);
            }

            throw ioe;
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception");
            e.printStackTrace();

            if (null != mConnectionListener) {
                mConnectionListener.onConnectFailed(e);
            }

            throw e;
        }

        try {
            // If init fails it has already closed the socket and streams, so only the listener is
            // told here.
            init();

            if (null != mConnectionListener) {
                mConnectionListener.onConnectSuccess();
            }
        } catch (Exception e) {
            if (null != mConnectionListener) {
                mConnectionListener.onConnectFailed(e);
            }
            throw e;
        }
    }

    private void init() throws Exception {
        try {
            // Example: calling connect twice without disconnect finds both non-null and calls init
            // on each; after shutdown both are null, so fresh instances are built.
            boolean isFirstInitialization = mPacketReader == null || mPacketWriter == null;

            if (isFirstInitialization) {
                mPacketWriter = new PacketWriter(this);
                mPacketReader = new PacketReader(this);
            } else {
                mPacketWriter.init();
                mPacketReader.init();
            }

            // Matters most when the reader was just created and has no observers yet.
            if (mObserver != null) {
                addObserver(mObserver);
            }

            LogUtils.d(TAG, "initConnection succ ");

        } catch (Exception e) {
            // Failure tears down everything, including the socket reference, and clears
            // mConnected, so a later disconnect does nothing.
            e.printStackTrace();

            if (null != mPacketWriter) {
                try {
                    mPacketWriter.shutdown();
                } catch (Throwable th) {}
                mPacketWriter = null;
            }

            if (null != mPacketReader) {
                try {
                    mPacketReader.shutdown();
                } catch (Throwable th) {}
                mPacketReader = null;
            }

            if (null != mInputStream) {
                try {
                    mInputStream.close();
                } catch (Throwable th) {}
                mInputStream = null;
            }

            if (null != mOutputStream) {
                try {
                    mOutputStream.close();
                } catch (Throwable th) {}
                mOutputStream = null;
            }

            if (null != mSocket) {
                try {
                    mSocket.close();
                } catch (Throwable th) {}
                mSocket = null;
            }

            mConnected = false;

            LogUtils.d(TAG, "initConnection failed ");

            throw e;
        }
    }

    public StreamConnection() {
        super();
    }

    /**
     * Configure StreamConnection with ConnectionConfiguration which
     * contains all the necessary informations to create a connection. Attempts
     * to connect to StreamConnection by call connect
     *
     * @param config a ConfigurationConnection which is the specifications for a
     *               StreamConnection.
     */
    public StreamConnection(ConnectionConfiguration config) {
        super();
        mConfiguration = config;
    }

    public void setConfiguration(ConnectionConfiguration config) {
        this.mConfiguration = config;
    }

    public ConnectionConfiguration getConfiguration() {
        return this.mConfiguration;
    }

    /**
     * Connect to StreamConnection by configuration which was passed to constructor
     *
     * @throws Exception if there is an connect error detected.
     */
    public void connect() throws Exception {
        // Exceptions pass through as they are, while Errors and other non-Exception throwables are
        // wrapped so callers handle one checked type.
        LogUtils.d(TAG, "connect...");

        try {
            connectUsingConfiguration(mConfiguration);
        } catch (Exception e) {
            throw e;
        } catch (Throwable e) {
            Exception ex = new Exception(e);
            throw ex;
        }
    }

    public boolean isCustomNeedHeadLen(){
        return mCustomNeedHeadLen;
    }
}
