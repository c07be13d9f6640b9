package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

/**
 * Asks for the server lists of the given IP types.
 */
public final class RouteIPListReq extends JceStruct {

    public UserBase stUB = null;
    public ArrayList<Integer> vIPType = null;

    // Tells the reader the type to decode; never returned.
    static UserBase cache_stUB = new UserBase();
    /**
     * The single UserBase and the single Integer name the nested struct and the element type.
     */
    static ArrayList<Integer> cache_vIPType = new ArrayList<Integer>(java.util.List.of(0));

    public void writeTo(JceOutputStream _os) {
        if (stUB != null) {
            _os.write(stUB, 0);
        }
        if (vIPType != null) {
            _os.write(vIPType, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        // Both casts follow from the prototypes passed in; either field is optional.
        stUB = (UserBase) _is.read(cache_stUB, 0, false);
        vIPType = (ArrayList<Integer>) _is.read(cache_vIPType, 1, false);
    }
}
