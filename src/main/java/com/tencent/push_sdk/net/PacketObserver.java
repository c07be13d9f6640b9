package com.tencent.push_sdk.net;

/**
 * Represents a observer of parsed packet received from network.
 */
public interface PacketObserver {
    /**
     * Returns true if this Observer should receive the parsed packgets with the specified length.
     *  
     * @return true if this Observer should receive the parsed packgets with the specified length.
     */
	boolean shouldReceivePacketWithLength(int len);
	/**
	 * The parsed packgets received,will be called from the parsering thread.
	 *
	 */
    void packetReceived(Packet packet);
}
