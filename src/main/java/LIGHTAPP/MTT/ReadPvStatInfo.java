/*
 * Carries an app id, a channel id, three optional string identifiers, a position and an article id
 * under tags 0 to 6. Only tags 0 and 1 are read as required. The strings under tags 2 to 4 are
 * skipped on write when null. iPos and iArticleId are always written but are read as optional,
 * with their current values passed as defaults.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * 站点阅读数据统计上报
 */
public final class ReadPvStatInfo extends JceStruct implements Cloneable {

    public int iAppId = 0;

    public String sChanId = "";

    public String sChannelNo = "";

    public String sTabId = "";

    public String sModuleId = "";

    public int iPos = 0;

    public int iArticleId = 0;

    public ReadPvStatInfo() {
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iAppId, 0);

        // Written without a null check, unlike tags 2 to 4, and read back as required.
        _os.write(this.sChanId, 1);

        if (this.sChannelNo != null) {
            _os.write(this.sChannelNo, 2);
        }

        if (this.sTabId != null) {
            _os.write(this.sTabId, 3);
        }

        if (this.sModuleId != null) {
            _os.write(this.sModuleId, 4);
        }

        _os.write(this.iPos, 5);

        _os.write(this.iArticleId, 6);

    }

    public void readFrom(JceInputStream _is) {
        this.iAppId = _is.read(this.iAppId, 0, true);

        this.sChanId = _is.readString(1, true);

        this.sChannelNo = _is.readString(2, false);

        this.sTabId = _is.readString(3, false);

        this.sModuleId = _is.readString(4, false);

        // The current value is passed as the default, so a fresh object that reads input without
        // tag 5 keeps iPos at 0.
        this.iPos = _is.read(this.iPos, 5, false);

        this.iArticleId = _is.read(this.iArticleId, 6, false);
    }
}
