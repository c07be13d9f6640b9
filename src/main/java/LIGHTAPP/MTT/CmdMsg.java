package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * A command push message (type 5); no fields are used.
 */
public final class CmdMsg extends JceStruct {

    /**
     * Writes no field, so every instance encodes as an empty struct.
     */
    public void writeTo(JceOutputStream _os) {
    }

    public void readFrom(JceInputStream _is) {
    }
}
