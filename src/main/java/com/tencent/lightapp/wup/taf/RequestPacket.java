/*
 * Holds the envelope fields of a WUP packet and binds each one to a fixed JCE tag from 1 to 10.
 * writeTo and readFrom must keep the same field at the same tag. readFrom assigns every field, the
 * two maps included.
 */
package com.tencent.lightapp.wup.taf;

import java.util.HashMap;
import java.util.Map;

/**
 * The envelope of a WUP packet; UniPacket writes it after the length prefix.
 */
public final class RequestPacket extends JceStruct {
    public short iVersion = 0;
    public byte cPacketType = 0;
    public int iMessageType = 0;
    public int iRequestId = 0;
    public String sServantName = null;
    public String sFuncName = null;
    public byte[] sBuffer = null;
    public int iTimeout = 0;
    public Map<String, String> context = new HashMap<String, String>();
    public Map<String, String> status = new HashMap<String, String>();

    /**
     * Templates handed to the reader to give the shape of tags 7, 9 and 10. This class never fills
     * or changes them.
     */
    static final byte[] cache_sBuffer = new byte[0];
    static final Map<String, String> cache_context = Map.of("", "");

    public void writeTo(JceOutputStream _os) {
        _os.write(iVersion, 1);
        _os.write(cPacketType, 2);
        _os.write(iMessageType, 3);
        _os.write(iRequestId, 4);
        _os.write(sServantName, 5);
        _os.write(sFuncName, 6);
        _os.write(sBuffer, 7);
        _os.write(iTimeout, 8);
        _os.write(context, 9);
        _os.write(status, 10);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        iVersion = _is.read(iVersion, 1, true);
        cPacketType = _is.read(cPacketType, 2, true);
        iMessageType = _is.read(iMessageType, 3, true);
        iRequestId = _is.read(iRequestId, 4, true);
        sServantName = _is.readString(5, true);
        sFuncName = _is.readString(6, true);
        sBuffer = _is.read(cache_sBuffer, 7, true);
        iTimeout = _is.read(iTimeout, 8, true);
        context = (Map<String, String>) _is.read(cache_context, 9, true);
        // status is decoded with the same string-to-string map template as context.
        status = (Map<String, String>) _is.read(cache_context, 10, true);
    }
}
