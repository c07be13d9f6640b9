package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * An icon change push message (type 3); no fields are used.
 */
public final class ChgIconMsg extends JceStruct {

    /**
     * Writes no field, so every instance encodes as an empty struct.
     */
    public void writeTo(JceOutputStream _os) {
    }

    public void readFrom(JceInputStream _is) {
    }
}
