/*
 * Encodes a named URL entry and a default flag as optional tags 0, 1 and 2.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppControlItem extends JceStruct implements Cloneable {

    public String sName = "";
    public String sUrl = "";
    public boolean bIsDefault = true;
    
    public void writeTo(JceOutputStream _os) {
        if (sName != null) {
            _os.write(sName, 0);
        }
        if (sUrl != null) {
            _os.write(sUrl, 1);
        }
        _os.write(bIsDefault, 2);
    }
    
    public void readFrom(JceInputStream _is) {
        sName = _is.readString(0, false);
        sUrl = _is.readString(1, false);
        // bIsDefault is passed as its own fallback, so an absent tag 2 leaves it as it was (true
        // on a fresh instance), while absent strings read back as null.
        bIsDefault = _is.read(bIsDefault, 2, false);
    }
}
