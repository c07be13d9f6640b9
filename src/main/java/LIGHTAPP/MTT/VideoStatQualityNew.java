package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * Video quality statistics; the client reads and writes no fields of it.
 */
public final class VideoStatQualityNew extends JceStruct {

    /**
     * Writes no field, so every instance encodes as an empty struct.
     */
    public void writeTo(JceOutputStream _os) {
    }

    public void readFrom(JceInputStream _is) {
    }
}
