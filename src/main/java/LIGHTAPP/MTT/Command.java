package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * A push socket frame: the command id (E_CMD_TYPE), a request id and the body.
 */
public final class Command extends JceStruct {

    public short shCmdId = 0;
    public byte cReqId = 0;
    public byte[] vCmdBody = null;

    // Tells the reader the type to decode; never returned.
    static byte[] cache_bytes = new byte[1];

    /**
     * The id and request id are always written; the body at tag 2 only when not null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(shCmdId, 0);
        _os.write(cReqId, 1);
        if (vCmdBody != null) {
            _os.write(vCmdBody, 2);
        }
    }

    /**
     * All three are optional; an absent body leaves the read to return without one.
     */
    public void readFrom(JceInputStream _is) {
        shCmdId = _is.read(shCmdId, 0, false);
        cReqId = _is.read(cReqId, 1, false);
        vCmdBody = _is.read(cache_bytes, 2, false);
    }
}
