package com.tencent.push_sdk.net;

import com.tencent.push_sdk.wup.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes packets to the connection's output stream: queued ones on its own thread, or at once on
 * the caller's thread. A write error is reported to the connection.
 */
public class PacketWriter {
    private static final String TAG = "PacketWriter";

    private final StreamConnection mConnection;
    private final LinkedBlockingQueue<Packet> mQueue = new LinkedBlockingQueue<Packet>();
    private OutputStream mOutputStream;
    private volatile Thread mThread;

    public PacketWriter(StreamConnection connection) {
        mConnection = connection;
        init();
    }

    /**
     * Attaches to the connection's current stream and starts a new writer thread.
     */
    public void init() {
        mOutputStream = mConnection.getOutputStream();
        // Packets queued for the previous stream are dropped, not written to the new one.
        mQueue.clear();
        mThread = new Thread("PacketWriter") {
            @Override
            public void run() {
                try {
                    // shutdown interrupts take(), and the InterruptedException ends the thread
                    // quietly.
                    while (mThread == this) {
                        writePacketSync(mQueue.take());
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        mThread.setDaemon(true);
        mThread.start();
    }

    public void shutdown() {
        Thread t = mThread;
        mThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public boolean sendPacket(Packet packet) {
        // The queue is unbounded, so offer fails only in unusual cases; false mostly means the
        // writer was shut down.
        return mThread != null && mQueue.offer(packet);
    }

    public void writePacketSync(Packet packet) {
        try {
            // The lock keeps the writer thread and direct callers from interleaving the bytes of
            // two packets on the stream.
            synchronized (this) {
                mOutputStream.write(packet.toByte());
                mOutputStream.flush();
            }
            // The callback runs only after a successful flush, outside the lock and on the writing
            // thread.
            if (packet.getCallback() != null) {
                packet.getCallback().onSent(packet);
            }
        } catch (IOException e) {
            LogUtils.d(TAG, "write failed: " + e);
            mConnection.notifyConnectionError(e);
        }
    }
}
