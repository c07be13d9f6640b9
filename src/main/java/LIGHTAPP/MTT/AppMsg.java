/*
 * A push message payload kept as tagged Jce fields: writeTo emits each field under tags 0 to 5 and
 * readFrom reads them back by the same tags, so any tag change must be made on both sides at once.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * An app push message (E_Msg_Type._EMT_APP_MSG): notification texts, icon and URL.
 */
public final class AppMsg extends JceStruct {

    public String sIconText = "";
    public String sShowText = "";
    public int ePicType = 0;
    public byte[] vPicInfo = null;
    public String sNotifyTitle = "";
    public String sNotifyUrl = "";

    // Tells the reader the type to decode; never returned.
    static byte[] cache_bytes = new byte[1];

    /**
     * Null strings and a null vPicInfo are skipped, so the reader finds that tag absent; ePicType,
     * a primitive, is always written, zero included.
     */
    public void writeTo(JceOutputStream _os) {
        if (sIconText != null) {
            _os.write(sIconText, 0);
        }
        if (sShowText != null) {
            _os.write(sShowText, 1);
        }
        _os.write(ePicType, 2);
        if (vPicInfo != null) {
            _os.write(vPicInfo, 3);
        }
        if (sNotifyTitle != null) {
            _os.write(sNotifyTitle, 4);
        }
        if (sNotifyUrl != null) {
            _os.write(sNotifyUrl, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        sIconText = _is.readString(0, false);
        sShowText = _is.readString(1, false);
        ePicType = _is.read(ePicType, 2, false);
        // cache_bytes only selects byte-array decoding for tag 3, and every tag here is read as
        // optional.
        vPicInfo = _is.read(cache_bytes, 3, false);
        sNotifyTitle = _is.readString(4, false);
        sNotifyUrl = _is.readString(5, false);
    }
}
