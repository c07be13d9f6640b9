/*
 * Encodes a nested AppUserInfo at tag 0, the int iAppId at tag 1 and the string sDataMd5 at tag 2,
 * and reads all three as optional.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppReq extends JceStruct {

    public AppUserInfo stAppUserInfo = null;
    public int iAppId = 0;
    public String sDataMd5 = "";
    
    public void writeTo(JceOutputStream _os) {
        if (stAppUserInfo != null) {
            _os.write(stAppUserInfo, 0);
        }
        // iAppId is written unconditionally, so a reader always finds tag 1 from this writer, with
        // a value of 0 if it was never set.
        _os.write(iAppId, 1);
        if (sDataMd5 != null) {
            _os.write(sDataMd5, 2);
        }
    }
    
    /**
     * Created on the first readFrom and shared by all instances, as the type template for decoding
     * tag 0.
     */
    static AppUserInfo defaultStAppUserInfo;

    public void readFrom(JceInputStream _is) {
        if (defaultStAppUserInfo == null) {
            defaultStAppUserInfo = new AppUserInfo();
        }
        stAppUserInfo = (AppUserInfo) _is.read(defaultStAppUserInfo, 0, false);
        iAppId = _is.read(iAppId, 1, false);
        sDataMd5 = _is.readString(2, false);
    }
}
