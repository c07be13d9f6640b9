/*
 * Wraps one optional list of string ids under tag 0. writeTo leaves it out when null. readFrom
 * decodes it with a one-element template list that is shared by all instances.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

/**
 * 上报相关信息
 */
public final class ReportInfo extends JceStruct implements Cloneable {

    public ArrayList<String> vAppId = null;

    public ReportInfo() {
    }

    public void writeTo(JceOutputStream _os) {
        if (this.vAppId != null) {
            _os.write(this.vAppId, 0);
        }

    }

    public void readFrom(JceInputStream _is) {
        // Built once on the first read; its single empty string tells the reader to decode the
        // list elements as strings.
        if (null == cache_vAppId) {
            cache_vAppId = new ArrayList<>();
            cache_vAppId.add("");
        }
        // An absent tag 0 leaves vAppId null; the shared prototype is never returned.
        this.vAppId = (ArrayList<String>) _is.read(cache_vAppId, 0, false);
    }

    static ArrayList<String> cache_vAppId;
}
