/*
 * Pairs a nested LightAppData at tag 0 with the string sDataMd5 at tag 1. Each is written only
 * when non-null, and both are read as optional.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppRsp extends JceStruct {

    public LightAppData stLightAppData = null;
    public String sDataMd5 = "";
    
    public void writeTo(JceOutputStream _os) {
        if (stLightAppData != null) {
            _os.write(stLightAppData, 0);
        }
        if (sDataMd5 != null) {
            _os.write(sDataMd5, 1);
        }
    }
    
    /**
     * Built on the first readFrom and reused by every LightAppRsp as the type template for tag 0.
     */
    static LightAppData defaultStLightAppData;

    public void readFrom(JceInputStream _is) {
        if (defaultStLightAppData == null) {
            defaultStLightAppData = new LightAppData();
        }
        stLightAppData = (LightAppData) _is.read(defaultStLightAppData, 0, false);
        sDataMd5 = _is.readString(1, false);
    }
}
