/*
 * A push on/off request kept as Jce fields tagged 0 to 7; writeTo and readFrom must use the same
 * tag for each field, since changing one side alone would place values in the wrong fields.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * Turns the pushes of an app on or off for this device.
 */
public final class AppPushCtlReq extends JceStruct {

    public String sMBId = "";
    public int iAppId = 0;
    public int iPushCtl = 0;
    public byte cCtlFlag = 0;
    public byte cOnOff = 0;
    public String sQua = "";
    public byte[] vDataVer = null;
    public byte cAppSrc = 0;

    // Tells the reader the type to decode; never returned.
    static byte[] cache_bytes = new byte[1];

    /**
     * sMBId, sQua and vDataVer are written only when non-null; every int and byte field is always
     * written, zero included.
     */
    public void writeTo(JceOutputStream _os) {
        if (sMBId != null) {
            _os.write(sMBId, 0);
        }
        _os.write(iAppId, 1);
        _os.write(iPushCtl, 2);
        _os.write(cCtlFlag, 3);
        _os.write(cOnOff, 4);
        if (sQua != null) {
            _os.write(sQua, 5);
        }
        if (vDataVer != null) {
            _os.write(vDataVer, 6);
        }
        _os.write(cAppSrc, 7);
    }

    /**
     * Every field is read as optional, with the field's current value passed to the stream as the
     * type to decode.
     */
    public void readFrom(JceInputStream _is) {
        sMBId = _is.readString(0, false);
        iAppId = _is.read(iAppId, 1, false);
        iPushCtl = _is.read(iPushCtl, 2, false);
        cCtlFlag = _is.read(cCtlFlag, 3, false);
        cOnOff = _is.read(cOnOff, 4, false);
        sQua = _is.readString(5, false);
        vDataVer = _is.read(cache_bytes, 6, false);
        cAppSrc = _is.read(cAppSrc, 7, false);
    }
}
