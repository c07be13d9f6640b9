/*
 * Serializes two ints, iProxy and iNetType, and the string sIp as a Jce struct under tags 0, 1 and
 * 2, and readFrom reads them back by the same tags, so both methods must keep those numbers in
 * step.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class VideoStatBaseInfo extends JceStruct implements Cloneable {

    public int iProxy = 0;
    public int iNetType = 0;
    public String sIp = "";

    public VideoStatBaseInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iProxy, 0);
        _os.write(this.iNetType, 1);
        // A null sIp is left out of the stream entirely, and readFrom reads tag 2 as optional.
        if (this.sIp != null) {
            _os.write(this.sIp, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iProxy = _is.read(this.iProxy, 0, false);
        this.iNetType = _is.read(this.iNetType, 1, false);
        this.sIp = _is.readString(2, false);
    }
}
