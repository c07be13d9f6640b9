package com.tencent.push_sdk.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reader thread of a StreamConnection. Each packet starts with an unsigned 16-bit big-endian
 * length that counts itself; lengths of 0xFF00 and up are signals without a body. Packets are
 * handed to the observers that want their length, on this thread.
 */
public class PacketReader {
    private static final int SIGNAL_MIN = 0xFF00;

    private final StreamConnection mConnection;
    private final CopyOnWriteArrayList<PacketObserver> mObservers = new CopyOnWriteArrayList<PacketObserver>();
    private boolean mCustomNeedHeadLen = false;
    private volatile Thread mThread;

    public PacketReader(StreamConnection connection) {
        mConnection = connection;
        init();
    }

    /**
     * Starts a new reader thread on the connection's current stream.
     */
    public void init() {
        final DataInputStream in = new DataInputStream(mConnection.getInputStream());
        mThread = new Thread("PacketReader") {
            @Override
            public void run() {
                try {
                    // The loop ends once shutdown or a later init replaces mThread. An old thread
                    // stops only after its blocking read returns.
                    while (mThread == this) {
                        readPacket(in);
                    }
                } catch (Exception e) {
                    // an error after shutdown is the socket being closed on purpose
                    if (mThread == this) {
                        mConnection.notifyConnectionError(e);
                    }
                }
            }
        };
        mThread.setDaemon(true);
        mThread.start();
    }

    private void readPacket(DataInputStream in) throws IOException {
        int len = in.readUnsignedShort();
        // Observers are asked even for signal lengths, but a signal returns before any packet is
        // delivered.
        ArrayList<PacketObserver> wanted = new ArrayList<PacketObserver>();
        for (PacketObserver observer : mObservers) {
            if (observer.shouldReceivePacketWithLength(len)) {
                wanted.add(observer);
            }
        }
        if (len >= SIGNAL_MIN) {
            return;
        }
        // The length counts its own two bytes, so a value below 2 means the framing is lost.
        if (len < 2) {
            throw new IOException("bad packet length " + len);
        }
        // With the head kept, the two length bytes stay at the front. For example, len 10 reads 8
        // payload bytes into a 10-byte array whose first bytes are 0x00 and 0x0A.
        int head = mCustomNeedHeadLen ? 2 : 0;
        byte[] body = new byte[len - 2 + head];
        in.readFully(body, head, len - 2);
        if (head > 0) {
            body[0] = (byte) (len >> 8);
            body[1] = (byte) len;
        }
        Packet packet = new Packet(body);
        for (PacketObserver observer : wanted) {
            observer.packetReceived(packet);
        }
    }

    public void shutdown() {
        // The thread is not interrupted. It exits after its next packet, or on a read error, which
        // is then not reported because mThread no longer points at it.
        mThread = null;
    }

    public void addParserObserver(PacketObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void setCustomNeedHeadLen(boolean isNeedHeadLen) {
        mCustomNeedHeadLen = isNeedHeadLen;
    }
}
