/*
 * Holds one click type that writeTo writes under tag 0 and readFrom reads back from tag 0 as
 * optional, passing the current value as the type to decode.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * What a click on a tips message does (E_CLICKEVENT_TYPE).
 */
public final class ClickEvent extends JceStruct {

    public int eType = 0;

    public void writeTo(JceOutputStream _os) {
        _os.write(eType, 0);
    }

    public void readFrom(JceInputStream _is) {
        eType = _is.read(eType, 0, false);
    }
}
