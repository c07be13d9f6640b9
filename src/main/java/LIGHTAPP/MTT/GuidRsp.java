package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * The device GUID and the validation to send with the next request.
 */
public final class GuidRsp extends JceStruct {

    public byte[] vGuid = null;
    public byte[] vValidation = null;

    // Tells the reader the type to decode; never returned.
    static byte[] cache_bytes = new byte[1];

    /**
     * Either array is left out when null.
     */
    public void writeTo(JceOutputStream _os) {
        if (vGuid != null) {
            _os.write(vGuid, 0);
        }
        if (vValidation != null) {
            _os.write(vValidation, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Both byte fields share cache_bytes, which only names the type to decode.
        vGuid = _is.read(cache_bytes, 0, false);
        vValidation = _is.read(cache_bytes, 1, false);
    }
}
