/*
 * Carries a byte-array key under tag 0 and a list of PushReportMsg entries under tag 1. Both are
 * left out on write when null and are read as optional. readFrom lazily builds static one-element
 * templates that give the reader the array and list element types; every instance shares these
 * templates.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

/**
 * 上报push消息 协议
 */
public final class ReportPushMsgReq extends JceStruct implements Cloneable {

    /**
     * 主key
     */

    public byte[] vGuid = null;

    /**
     * 消息id列表
     */

    public ArrayList<PushReportMsg> vtReportMsg = null;

    public ReportPushMsgReq() {
    }

    public void writeTo(JceOutputStream _os) {
        if (this.vGuid != null) {
            _os.write(this.vGuid, 0);
        }

        if (this.vtReportMsg != null) {
            _os.write(this.vtReportMsg, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        // Built only on the first call; later calls reuse the same array as the type template.
        if (null == cache_vGuid) {
            cache_vGuid = new byte[1];
        }
        this.vGuid = _is.read(cache_vGuid, 0, false);

        // The template holds one default PushReportMsg, so the tag 1 elements are decoded as
        // PushReportMsg.
        if (null == cache_vtReportMsg) {
            cache_vtReportMsg = new ArrayList<>();
            cache_vtReportMsg.add(new PushReportMsg());
        }
        // An absent tag 1 leaves vtReportMsg null; the shared prototype is never returned.
        this.vtReportMsg = (ArrayList<PushReportMsg>) _is.read(cache_vtReportMsg, 1, false);
    }

    static byte[] cache_vGuid;

    static ArrayList<PushReportMsg> cache_vtReportMsg;
}
