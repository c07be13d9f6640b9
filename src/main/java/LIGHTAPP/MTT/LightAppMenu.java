/*
 * Encodes two boolean switches and two tip strings as optional tags 0 to 3. The booleans are
 * always written, and each string is written only when it is non-null.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppMenu extends JceStruct implements Cloneable {

    public boolean bNeedPushMsg = false;
    public boolean bOfflineDownload = false;
    public String sPushOnTips = "";
    public String sPushOffTips = "";
    
    public void writeTo(JceOutputStream _os) {
        _os.write(bNeedPushMsg, 0);
        _os.write(bOfflineDownload, 1);
        if (sPushOnTips != null) {
            _os.write(sPushOnTips, 2);
        }
        if (sPushOffTips != null) {
            _os.write(sPushOffTips, 3);
        }
    }
    
    /**
     * Absent booleans keep their current values (false on a new object), whereas an absent tip
     * string becomes null rather than the empty string it started as.
     */
    public void readFrom(JceInputStream _is) {
        bNeedPushMsg = _is.read(bNeedPushMsg, 0, false);
        bOfflineDownload = _is.read(bOfflineDownload, 1, false);
        sPushOnTips = _is.readString(2, false);
        sPushOffTips = _is.readString(3, false);
    }
}
