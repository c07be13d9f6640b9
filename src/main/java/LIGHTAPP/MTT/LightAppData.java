/*
 * Bundles four nested structs into one record, writing each non-null one under tags 0 to 3 in that
 * order and reading them back from the same tags. Each read passes a static prototype instance
 * that is created on first use and then reused by every LightAppData, so decoding knows which
 * struct type to build for each tag.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppData extends JceStruct implements Cloneable {

    private static final long serialVersionUID = -5037217499050845999L;
    public LightAppBasicInfo stBasicInfo = null;
    public LightAppControl stControl = null;
    public LightAppMenu stMenu = null;
    public LightAppContent stContent = null;
    
    /**
     * Null members are left out of the stream entirely, so a reader sees that tag as absent.
     */
    public void writeTo(JceOutputStream _os) {
        if (stBasicInfo != null) {
            _os.write(stBasicInfo, 0);
        }
        if (stControl != null) {
            _os.write(stControl, 1);
        }
        if (stMenu != null) {
            _os.write(stMenu, 2);
        }
        if (stContent != null) {
            _os.write(stContent, 3);
        }
    }
    
    /**
     * These prototypes are only handed to the stream as type templates for the reads below, and
     * each one is created at most once per class.
     */
    static LightAppBasicInfo defaultStBasicInfo;
    static LightAppControl defaultStControl;
    static LightAppMenu defaultStMenu;
    static LightAppContent defaultStContent;

    public void readFrom(JceInputStream _is) {
        if (defaultStBasicInfo == null) {
            defaultStBasicInfo = new LightAppBasicInfo();
        }
        stBasicInfo = (LightAppBasicInfo) _is.read(defaultStBasicInfo, 0, false);
        if (defaultStControl == null) {
            defaultStControl = new LightAppControl();
        }
        stControl = (LightAppControl) _is.read(defaultStControl, 1, false);
        if (defaultStMenu == null) {
            defaultStMenu = new LightAppMenu();
        }
        stMenu = (LightAppMenu) _is.read(defaultStMenu, 2, false);
        if (defaultStContent == null) {
            defaultStContent = new LightAppContent();
        }
        stContent = (LightAppContent) _is.read(defaultStContent, 3, false);
    }
}
