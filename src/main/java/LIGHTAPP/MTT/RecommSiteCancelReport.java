/*
 * Carries an id string under tag 0 and a count under tag 1, and both are read as optional. writeTo
 * leaves the id out when it is null but always writes the count.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * 收藏推荐站点上报
 */
public final class RecommSiteCancelReport extends JceStruct implements Cloneable {

    /**
     * 用户guid
     */

    public String sCid = "";

    /**
     * 取消个数
     */

    public int iCount = 0;

    public RecommSiteCancelReport() {
    }

    public void writeTo(JceOutputStream _os) {
        if (this.sCid != null) {
            _os.write(this.sCid, 0);
        }

        _os.write(this.iCount, 1);

    }

    public void readFrom(JceInputStream _is) {
        this.sCid = _is.readString(0, false);

        this.iCount = _is.read(this.iCount, 1, false);
    }

}
