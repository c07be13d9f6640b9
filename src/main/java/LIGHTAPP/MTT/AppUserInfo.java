package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * The user part of a light app request; the client sends it without fields.
 */
public final class AppUserInfo extends JceStruct {

    /**
     * Writes no field, so every instance encodes as an empty struct.
     */
    public void writeTo(JceOutputStream _os) {
    }

    public void readFrom(JceInputStream _is) {
    }
}
