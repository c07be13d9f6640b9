/*
 * Checks the JCE stream classes against the app's generated structs. Encoding with toByteArray and
 * reading back through JceInputStream must return equal values for maps, lists of structs, nested
 * structs, byte arrays and nulls. It also pins one encoded Command byte for byte. It shows that a
 * struct of an unexpected type at a known tag is read past without losing the later fields. Absent
 * optional fields give defaults, and an absent required field raises JceDecodeException.
 */
package com.tencent.lightapp.wup.taf;

import static org.junit.Assert.*;

import LIGHTAPP.MTT.AppUserInfo;
import LIGHTAPP.MTT.Command;
import LIGHTAPP.MTT.FeedBackData;
import LIGHTAPP.MTT.LightAppReq;
import LIGHTAPP.MTT.OfflineInfo;
import LIGHTAPP.MTT.PortalTabOrderReport;
import LIGHTAPP.MTT.PushApk;
import LIGHTAPP.MTT.PushReq;
import LIGHTAPP.MTT.PushRsp;
import LIGHTAPP.MTT.ReadPvStatInfo;
import LIGHTAPP.MTT.StatInfo;
import LIGHTAPP.MTT.TipsMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

public class JceStreamTest {

    /**
     * Encodes in and decodes the bytes into the fresh out, which is returned so assertions can
     * chain.
     */
    private static <T extends JceStruct> T readBack(JceStruct in, T out) {
        out.readFrom(new JceInputStream(in.toByteArray()));
        return out;
    }

    @Test
    public void pushReqWithAppMapAndFeedbackListRoundTrips() {
        PushApk apk = new PushApk(new HashMap<Integer, Integer>());
        apk.mAppid2State.put(7, 1);
        // The map holds a small key and value and a key of 70000 with a negative value, so
        // integers wider than one byte and negatives both must round-trip.
        apk.mAppid2State.put(70000, -300);
        ArrayList<FeedBackData> feedback = new ArrayList<FeedBackData>();
        feedback.add(new FeedBackData((byte) 3, new byte[] {1, 2, 3}));
        // A null byte array in a list element must come back as null.
        feedback.add(new FeedBackData((byte) -1, null));
        // A 307-character string with two non-ASCII characters must come back unchanged.
        String qua = "QUA-\u4e2d\u6587-" + "x".repeat(300);
        // uin 1L << 40 needs more than 32 bits; vCookie and two other arguments are null, and the
        // apk map is nested as already-encoded bytes.
        PushReq req = new PushReq(new byte[] {9, 8}, qua, 1L << 40, 4, (byte) 1, feedback, null, (byte) 0, null,
                apk.toByteArray());

        PushReq back = readBack(req, new PushReq());
        assertArrayEquals(new byte[] {9, 8}, back.vMBId);
        assertEquals(qua, back.sQua);
        assertEquals(1L << 40, back.uin);
        assertEquals(4, back.eActive);
        assertEquals(1, back.cNetType);
        assertNull(back.vCookie);
        assertEquals(2, back.vFeedBackData.size());
        assertEquals(3, back.vFeedBackData.get(0).cType);
        assertArrayEquals(new byte[] {1, 2, 3}, back.vFeedBackData.get(0).vData);
        assertEquals(-1, back.vFeedBackData.get(1).cType);
        assertNull(back.vFeedBackData.get(1).vData);
        PushApk apkBack = new PushApk();
        // The nested bytes are read as a second struct to show the map survived both encodings.
        apkBack.readFrom(new JceInputStream(back.vDataApk));
        assertEquals(apk.mAppid2State, apkBack.mAppid2State);

        // The frame the push server reads: head (tag << 4 | type), smallest ints, zero, simple list.
        Command cmd = new Command();
        cmd.shCmdId = 3;
        cmd.vCmdBody = new byte[] {5};
        assertArrayEquals(new byte[] {0x00, 3, 0x1C, 0x2D, 0x00, 0x00, 1, 5}, cmd.toByteArray());
    }

    @Test
    public void nestedStructAndListReadBackAndUnknownFieldsSkipped() {
        StatInfo stat = new StatInfo();
        stat.eOp = 2;
        stat.vTabOrder = new ArrayList<PortalTabOrderReport>();
        for (String id : new String[] {"a", "b"}) {
            PortalTabOrderReport tab = new PortalTabOrderReport();
            tab.sTabId = id;
            stat.vTabOrder.add(tab);
        }
        stat.vReadPvStat = new ReadPvStatInfo();
        stat.vReadPvStat.iAppId = 5;
        stat.vReadPvStat.sChanId = "c";

        // Lists of structs and a nested struct are read back in order; vRSite, never set, stays
        // null.
        StatInfo back = readBack(stat, new StatInfo());
        assertEquals(2, back.eOp);
        assertEquals(List.of("a", "b"), List.of(back.vTabOrder.get(0).sTabId, back.vTabOrder.get(1).sTabId));
        assertEquals(5, back.vReadPvStat.iAppId);
        assertEquals("c", back.vReadPvStat.sChanId);
        assertNull(back.vRSite);

        // A newer peer's struct at tag 0 is read as the field-less AppUserInfo; the fields after it stay readable.
        JceOutputStream os = new JceOutputStream();
        // Writes a StatInfo at tag 0, where LightAppReq expects an AppUserInfo, then an int at tag
        // 1 and a string at tag 2.
        os.write(stat, 0);
        os.write(42, 1);
        os.write("md5", 2);
        LightAppReq req = new LightAppReq();
        req.readFrom(new JceInputStream(os.toByteArray()));
        assertTrue(req.stAppUserInfo instanceof AppUserInfo);
        assertEquals(42, req.iAppId);
        assertEquals("md5", req.sDataMd5);
    }

    @Test
    public void absentOptionalFieldsGiveDefaultsAndAbsentRequiredOnesThrow() {
        JceOutputStream os = new JceOutputStream();
        // A stream holding only an int at tag 0.
        os.write(11, 0);
        TipsMsg tips = new TipsMsg();
        tips.readFrom(new JceInputStream(os.toByteArray()));
        assertEquals(11, tips.iMsgId);
        // Fields missing from the stream keep their defaults, e.g. iEffectTime -1 and null
        // references.
        assertEquals(-1, tips.iEffectTime);
        assertNull(tips.sContent);
        assertNull(tips.vIconData);
        assertNull(tips.stEvent);
        PushReq req = new PushReq();
        // An empty stream leaves PushReq's optional list null instead of failing.
        req.readFrom(new JceInputStream(new byte[0]));
        assertNull(req.vFeedBackData);

        try {
            // Reading PushRsp from no bytes must throw; fail runs only if it does not.
            new PushRsp().readFrom(new JceInputStream(new byte[0]));
            fail("PushRsp.eRtnCode is required");
        } catch (JceDecodeException expected) {
        }
        try {
            // The tag-0 int alone does not satisfy OfflineInfo, so reading the same bytes must
            // throw.
            new OfflineInfo().readFrom(new JceInputStream(os.toByteArray()));
            fail("OfflineInfo.sChanId is required");
        } catch (JceDecodeException expected) {
        }
    }
}
