/*
 * Encodes a push report of seven fields under tags 0 to 6. All seven are always written, and all
 * are optional on read.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class PushReportMsg extends JceStruct {

    /**
     * These are values meant for cOpenType, whose starting value of -1 matches neither of them.
     */
    public static final byte OPEN_TYPE_LIGHTAPP = 1;
    public static final byte OPEN_TYPE_WEBAPP = 0;
    public int iAppId = 0;
    public int iMsgId = 0;
    /**
     * The three status fields and cOpenType start at -1, and readFrom passes each field as its own
     * fallback, so on a new object an absent tag keeps -1 rather than becoming 0.
     */
    public int eShowStatus = -1;
    public int eCPosition = -1;
    public int eClickStatus = -1;
    public byte cReportbit = 0;
    public byte cOpenType = -1;
    
    public PushReportMsg() {
    }
    
    /**
     * Sets every field in tag order, for callers that build a full report before writing it.
     */
    public PushReportMsg(int iAppId, int iMsgId, int eShowStatus, int eCPosition, int eClickStatus, byte cReportbit, byte cOpenType) {
        this.iAppId = iAppId;
        this.iMsgId = iMsgId;
        this.eShowStatus = eShowStatus;
        this.eCPosition = eCPosition;
        this.eClickStatus = eClickStatus;
        this.cReportbit = cReportbit;
        this.cOpenType = cOpenType;
    }
    
    /**
     * No null checks are needed here because every field is a primitive.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iAppId, 0);
        _os.write(iMsgId, 1);
        _os.write(eShowStatus, 2);
        _os.write(eCPosition, 3);
        _os.write(eClickStatus, 4);
        _os.write(cReportbit, 5);
        _os.write(cOpenType, 6);
    }
    
    static int defaultEShowStatus;
    static int defaultECPosition;
    static int defaultEClickStatus;

    /**
     * An absent tag leaves its field unchanged, so reading into a reused object keeps that
     * object's earlier values for any missing tags.
     */
    public void readFrom(JceInputStream _is) {
        iAppId = _is.read(iAppId, 0, false);
        iMsgId = _is.read(iMsgId, 1, false);
        eShowStatus = _is.read(eShowStatus, 2, false);
        eCPosition = _is.read(eCPosition, 3, false);
        eClickStatus = _is.read(eClickStatus, 4, false);
        cReportbit = _is.read(cReportbit, 5, false);
        cOpenType = _is.read(cOpenType, 6, false);
    }
}
