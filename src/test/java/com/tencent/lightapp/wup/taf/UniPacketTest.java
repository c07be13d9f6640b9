/*
 * Checks UniPacket's keyed framing: values are put under string keys, encode produces one packet,
 * and decode restores the function name and the values that get returns by key. The second test
 * joins two encoded packets and shows decode reads only the first, with getPacketSize giving its
 * length so the caller can decode the rest on its own.
 */
package com.tencent.lightapp.wup.taf;

import static org.junit.Assert.*;

import LIGHTAPP.MTT.LightAppBasicInfo;
import LIGHTAPP.MTT.LightAppData;
import LIGHTAPP.MTT.LightAppRsp;

import java.util.Arrays;
import org.junit.Test;

public class UniPacketTest {

    /**
     * Builds an encoded reply holding a return code under the empty key and, under "rsp", a
     * LightAppRsp with the given md5 and a nested score of 4.5.
     */
    private static byte[] reply(int ret, String md5) {
        UniPacket packet = new UniPacket();
        packet.setServantName("appinfo");
        packet.setFuncName("getLightAppInfo");
        packet.put("", ret);
        LightAppRsp rsp = new LightAppRsp();
        rsp.sDataMd5 = md5;
        rsp.stLightAppData = new LightAppData();
        rsp.stLightAppData.stBasicInfo = new LightAppBasicInfo();
        rsp.stLightAppData.stBasicInfo.fScore = 4.5f;
        packet.put("rsp", rsp);
        return packet.encode();
    }

    @Test
    public void putEncodeDecodeGetOfStructAndReturnCode() {
        UniPacket packet = new UniPacket();
        // Before decode, and for any key never put, get returns null.
        assertNull(packet.get(""));
        packet.decode(reply(0, "m"));
        assertEquals("getLightAppInfo", packet.getFuncName());
        assertEquals(Integer.valueOf(0), packet.get(""));
        // This get overload also takes a class loader; the struct comes back with its nested score
        // intact.
        LightAppRsp rsp = packet.get("rsp", false, getClass().getClassLoader());
        assertEquals("m", rsp.sDataMd5);
        assertEquals(4.5f, rsp.stLightAppData.stBasicInfo.fScore, 0f);
        assertNull(packet.get("missing"));
    }

    @Test
    public void backToBackPacketsSplitByPacketSize() {
        byte[] first = reply(0, "one");
        byte[] second = reply(-3, "two");
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        UniPacket packet = new UniPacket();
        packet.decode(both);
        // Decoding the joined bytes stops after the first packet; getPacketSize equals
        // first.length, the offset where the second packet begins.
        assertEquals(first.length, packet.getPacketSize());
        assertEquals("one", packet.<LightAppRsp>get("rsp").sDataMd5);
        packet = new UniPacket();
        packet.decode(Arrays.copyOfRange(both, first.length, both.length));
        assertEquals(Integer.valueOf(-3), packet.get(""));
        assertEquals("two", packet.<LightAppRsp>get("rsp").sDataMd5);
    }
}
