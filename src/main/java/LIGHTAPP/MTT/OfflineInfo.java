/*
 * Encodes an app id, a channel id string and two ints under tags 0 to 3, and always writes all
 * four.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class OfflineInfo extends JceStruct {

    public int iAppId = 0;
    public String sChanId = "";
    public int eAttr = 0;
    public int value = 0;
    
    public void writeTo(JceOutputStream _os) {
        _os.write(iAppId, 0);
        _os.write(sChanId, 1);
        _os.write(eAttr, 2);
        _os.write(value, 3);
    }
    
    static int defaultEAttr;

    /**
     * Unlike most records here, every tag is read as required, so reading fails on input that
     * lacks any of tags 0 to 3.
     */
    public void readFrom(JceInputStream _is) {
        iAppId = _is.read(iAppId, 0, true);
        sChanId = _is.readString(1, true);
        eAttr = _is.read(eAttr, 2, true);
        value = _is.read(value, 3, true);
    }
}
