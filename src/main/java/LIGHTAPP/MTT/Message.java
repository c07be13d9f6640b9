/*
 * Encodes two int codes, a byte payload and a device name under tags 0 to 3. The ints are always
 * written; the payload and the name are written only when non-null.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class Message extends JceStruct {

    public int eType = 0;
    public byte[] vData = null;
    public String sDeviceName = "";
    public int eMode = 0;
    
    public void writeTo(JceOutputStream _os) {
        _os.write(eType, 0);
        if (vData != null) {
            _os.write(vData, 1);
        }
        if (sDeviceName != null) {
            _os.write(sDeviceName, 2);
        }
        _os.write(eMode, 3);
    }
    
    static int defaultEType;
    static byte[] defaultVData;
    static int defaultEMode;

    /**
     * eType and eMode fall back to their current values when absent, while vData and sDeviceName
     * come back null.
     */
    public void readFrom(JceInputStream _is) {
        eType = _is.read(eType, 0, false);
        // The one-byte array is made on the first read and then shared; it tells the stream that
        // tag 1 holds a byte array.
        if (defaultVData == null) {
            defaultVData = new byte[1];
        }
        vData = _is.read(defaultVData, 1, false);
        sDeviceName = _is.readString(2, false);
        eMode = _is.read(eMode, 3, false);
    }
}
