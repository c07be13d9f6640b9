/*
 * Encodes a push record of nine fields under tags 0 to 8 in declaration order. The byte payload at
 * tag 2 and the string id at tag 6 are written only when non-null.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class PushData extends JceStruct {

    public int iAppId = 0;
    public int cMsgType = 0;
    public byte[] vbData = null;
    public byte cCacheMsg = 0;
    public int iMsgId = 0;
    public byte cNeedFeedBack = 0;
    public String sUid = "";
    public byte cRemindFlag = 0;
    /**
     * Starts at 1, so a freshly built object writes priority 1, and one that reads input lacking
     * tag 8 keeps 1.
     */
    public byte cPriority = 1;
    
    /**
     * Fixed-size fields are always written, so a reader always finds tags 0, 1, 3, 4, 5, 7 and 8
     * from this writer, including the required tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iAppId, 0);
        _os.write(cMsgType, 1);
        if (vbData != null) {
            _os.write(vbData, 2);
        }
        _os.write(cCacheMsg, 3);
        _os.write(iMsgId, 4);
        _os.write(cNeedFeedBack, 5);
        if (sUid != null) {
            _os.write(sUid, 6);
        }
        _os.write(cRemindFlag, 7);
        _os.write(cPriority, 8);
    }
    
    static int defaultCMsgType;
    /**
     * Created as a one-byte array on the first read and shared; it only tells the stream that tag
     * 2 holds bytes.
     */
    static byte[] defaultVbData;

    public void readFrom(JceInputStream _is) {
        // Only tag 0 is required. An absent number keeps the field's value; absent vbData or sUid is null.
        iAppId = _is.read(iAppId, 0, true);
        cMsgType = _is.read(cMsgType, 1, false);
        if (defaultVbData == null) {
            defaultVbData = new byte[1];
        }
        vbData = _is.read(defaultVbData, 2, false);
        cCacheMsg = _is.read(cCacheMsg, 3, false);
        iMsgId = _is.read(iMsgId, 4, false);
        cNeedFeedBack = _is.read(cNeedFeedBack, 5, false);
        sUid = _is.readString(6, false);
        cRemindFlag = _is.read(cRemindFlag, 7, false);
        cPriority = _is.read(cPriority, 8, false);
    }
}
