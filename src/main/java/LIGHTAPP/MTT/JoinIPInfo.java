/*
 * Pairs an IP type under tag 0 with a list of address strings under tag 1; writeTo leaves the list
 * out when it is null.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

/**
 * The addresses ("host:port") of one IP type.
 */
public final class JoinIPInfo extends JceStruct {

    public int eIPType = 0;
    public ArrayList<String> vIPList = null;

    // Tells the reader the type to decode; never returned.
    static ArrayList<String> cache_vIPList = new ArrayList<String>(java.util.List.of(""));

    public void writeTo(JceOutputStream _os) {
        _os.write(eIPType, 0);
        if (vIPList != null) {
            _os.write(vIPList, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        eIPType = _is.read(eIPType, 0, false);
        // The one-element cache_vIPList tells the stream the list holds strings; the cast to
        // ArrayList<String> is unchecked, hence the annotation.
        vIPList = (ArrayList<String>) _is.read(cache_vIPList, 1, false);
    }
}
