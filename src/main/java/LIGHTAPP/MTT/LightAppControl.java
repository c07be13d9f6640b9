/*
 * Carries a list of LightAppControlItem entries as optional tag 0. Writing skips a null list, and
 * reading decodes the list with the help of a shared prototype list.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

public final class LightAppControl extends JceStruct implements Cloneable {

    /**
     * Built on the first readFrom and then shared by all instances. Its single empty item only
     * shows the stream which element type the list holds.
     */
    static ArrayList<LightAppControlItem> defaultVItem;
    public ArrayList<LightAppControlItem> vItem = null;
    
    public void writeTo(JceOutputStream _os) {
        if (vItem != null) {
            _os.write(vItem, 0);
        }
    }
    
    public void readFrom(JceInputStream _is) {
        if (defaultVItem == null) {
            defaultVItem = new ArrayList<LightAppControlItem>();
            defaultVItem.add(new LightAppControlItem());
        }
        vItem = (ArrayList<LightAppControlItem>) _is.read(defaultVItem, 0, false);
    }
}
