/*
 * Encodes an app id, a message id and a one-byte flag under tags 0, 1 and 2, and always writes all
 * three.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class MsgFeedBackInfo extends JceStruct {

    public int iAppId = 0;
    public int iMsgId = 0;
    public byte cFlag = 0;
    
    public MsgFeedBackInfo() {
    }
    
    /**
     * Fills all three fields at once, for example to build the entries of a PushAckReq list.
     */
    public MsgFeedBackInfo(int iAppId, int iMsgId, byte cFlag) {
        this.iAppId = iAppId;
        this.iMsgId = iMsgId;
        this.cFlag = cFlag;
    }
    
    public void writeTo(JceOutputStream _os) {
        _os.write(iAppId, 0);
        _os.write(iMsgId, 1);
        _os.write(cFlag, 2);
    }
    
    /**
     * Each read uses the field's current value as its fallback, so a missing tag leaves that field
     * unchanged.
     */
    public void readFrom(JceInputStream _is) {
        iAppId = _is.read(iAppId, 0, false);
        iMsgId = _is.read(iMsgId, 1, false);
        cFlag = _is.read(cFlag, 2, false);
    }
}
