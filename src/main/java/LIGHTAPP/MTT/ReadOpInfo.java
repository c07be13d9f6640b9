/*
 * Pairs an operation code with a count and serializes them under tags 0 and 1. readFrom reads both
 * tags as required.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

/**
 * 阅读/赞/广播数据上报
 */
public final class ReadOpInfo extends JceStruct implements Cloneable {

    public int eOp = 0;

    public int iCount = 0;

    public ReadOpInfo() {
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.eOp, 0);

        _os.write(this.iCount, 1);

    }

    public void readFrom(JceInputStream _is) {
        this.eOp = _is.read(this.eOp, 0, true);

        this.iCount = _is.read(this.iCount, 1, true);
    }

    static int cache_eOp;
}
