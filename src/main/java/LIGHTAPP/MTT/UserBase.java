/*
 * Identifies the requester by access point name, QUA and GUID bytes under Jce tags 0, 1 and 2.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * Who asks: access point, QUA and GUID.
 */
public final class UserBase extends JceStruct {

    public String sAPN = "";
    public String sQUA = "";
    public byte[] sGUID = null;

    // Tells the reader the type to decode; never returned.
    static byte[] cache_bytes = new byte[1];

    /**
     * Each field is written only when non-null, so an instance with all three fields null writes
     * nothing.
     */
    public void writeTo(JceOutputStream _os) {
        if (sAPN != null) {
            _os.write(sAPN, 0);
        }
        if (sQUA != null) {
            _os.write(sQUA, 1);
        }
        if (sGUID != null) {
            _os.write(sGUID, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        sAPN = _is.readString(0, false);
        sQUA = _is.readString(1, false);
        // sGUID is decoded as a byte array; cache_bytes selects that decoding.
        sGUID = _is.read(cache_bytes, 2, false);
    }
}
