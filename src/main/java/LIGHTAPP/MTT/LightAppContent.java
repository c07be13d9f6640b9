/*
 * Holds a single URL string and encodes it as optional tag 0 of a Jce stream. A null sUrl is
 * skipped on write and comes back null when read.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppContent extends JceStruct implements Cloneable {

    public String sUrl = "";
    
    public void writeTo(JceOutputStream _os) {
        if (sUrl != null) {
            _os.write(sUrl, 0);
        }
    }
    
    public void readFrom(JceInputStream _is) {
        sUrl = _is.readString(0, false);
    }
}
