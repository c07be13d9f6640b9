package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

/**
 * The server lists, one per IP type.
 */
public final class RouteIPListRsp extends JceStruct {

    public ArrayList<JoinIPInfo> vIPInfos = null;

    // Tells the reader the type to decode; never returned.
    static ArrayList<JoinIPInfo> cache_vIPInfos = new ArrayList<JoinIPInfo>(java.util.List.of(new JoinIPInfo()));

    public void writeTo(JceOutputStream _os) {
        if (vIPInfos != null) {
            _os.write(vIPInfos, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        // The unchecked cast holds as long as tag 0 carries a list of JoinIPInfo.
        vIPInfos = (ArrayList<JoinIPInfo>) _is.read(cache_vIPInfos, 0, false);
    }
}
