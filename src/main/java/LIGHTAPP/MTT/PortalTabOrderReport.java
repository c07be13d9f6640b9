/*
 * Encodes a tab name and a tab id as optional string tags 0 and 1, and skips either one on write
 * when it is null.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class PortalTabOrderReport extends JceStruct implements Cloneable {

    public String sTabName = "";
    public String sTabId = "";
    
    public void writeTo(JceOutputStream _os) {
        if (sTabName != null) {
            _os.write(sTabName, 0);
        }
        if (sTabId != null) {
            _os.write(sTabId, 1);
        }
    }
    
    /**
     * A tag absent from the input leaves the matching field null, not the empty string it starts
     * with.
     */
    public void readFrom(JceInputStream _is) {
        sTabName = _is.readString(0, false);
        sTabId = _is.readString(1, false);
    }
}
