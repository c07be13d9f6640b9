/*
 * A GUID request kept as Jce fields tagged 0 to 5: writeTo emits the QUA, device identifiers,
 * trigger type, validation bytes and MAC, and readFrom reads them back by the same tags.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * Asks the server for the device GUID.
 */
public final class GuidReq extends JceStruct {

    public String sQua = "";
    public String sImei = "";
    public String sImsi = "";
    public int eRequestTriggeredType = 0;
    public byte[] vValidation = null;
    public String sMac = "";

    // Tells the reader the type to decode; never returned.
    static byte[] cache_bytes = new byte[1];

    /**
     * Null strings and a null vValidation are left out of the stream; eRequestTriggeredType is
     * always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (sQua != null) {
            _os.write(sQua, 0);
        }
        if (sImei != null) {
            _os.write(sImei, 1);
        }
        if (sImsi != null) {
            _os.write(sImsi, 2);
        }
        _os.write(eRequestTriggeredType, 3);
        if (vValidation != null) {
            _os.write(vValidation, 4);
        }
        if (sMac != null) {
            _os.write(sMac, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        sQua = _is.readString(0, false);
        sImei = _is.readString(1, false);
        sImsi = _is.readString(2, false);
        eRequestTriggeredType = _is.read(eRequestTriggeredType, 3, false);
        // cache_bytes only selects byte-array decoding for tag 4; readFrom treats every tag as
        // optional.
        vValidation = _is.read(cache_bytes, 4, false);
        sMac = _is.readString(5, false);
    }
}
