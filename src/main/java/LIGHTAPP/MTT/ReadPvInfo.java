/*
 * Carries an app id, a channel id, site and article view counts, and two optional channel strings
 * under tags 0 to 5. Tags 0 to 3 are always written and are read as required. Tags 4 and 5 are
 * skipped on write when null and are read as optional.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * 站点阅读数据上报
 */
public final class ReadPvInfo extends JceStruct implements Cloneable {

    public int iAppId = 0;

    public String sChanId = "";

    public int iSitePv = 0;

    public int iArticlePv = 0;

    public String sChannelSource = "";

    public String sChannelNo = "";

    public ReadPvInfo() {
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iAppId, 0);

        // Written without the null check that tags 4 and 5 get, and read back as required.
        _os.write(this.sChanId, 1);

        _os.write(this.iSitePv, 2);

        _os.write(this.iArticlePv, 3);

        if (this.sChannelSource != null) {
            _os.write(this.sChannelSource, 4);
        }

        if (this.sChannelNo != null) {
            _os.write(this.sChannelNo, 5);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.iAppId = _is.read(this.iAppId, 0, true);

        // Read as required, like the three int tags around it; the two later strings are optional.
        this.sChanId = _is.readString(1, true);

        this.iSitePv = _is.read(this.iSitePv, 2, true);

        this.iArticlePv = _is.read(this.iArticlePv, 3, true);

        this.sChannelSource = _is.readString(4, false);

        this.sChannelNo = _is.readString(5, false);
    }
}
