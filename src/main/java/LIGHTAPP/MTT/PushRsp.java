/*
 * Carries a return code, a next interval, a list of PushData, a keep-alive flag, a cookie and a
 * data version under tags 0 to 5, written by writeTo and read by readFrom. Only tag 0 is read as
 * required. The static cache_ templates are built lazily and give the reader the element types of
 * the list and arrays.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.util.ArrayList;

/**
 * 拉取消息协议
 */
public final class PushRsp extends JceStruct {

    public int eRtnCode = 0;

    public int iNextInterval = 0;

    public ArrayList<PushData> vMsgData = null;

    /**
     * Defaults to 1, not 0, so a fresh object that reads input without tag 3 keeps 1 as its
     * default.
     */
    public byte cKeepAlive = 1;

    public byte[] vCookie = null;

    public byte[] vDataVer = null;

    public void writeTo(JceOutputStream _os) {
        _os.write(this.eRtnCode, 0);

        _os.write(this.iNextInterval, 1);

        if (this.vMsgData != null) {
            _os.write(this.vMsgData, 2);
        }

        _os.write(this.cKeepAlive, 3);

        if (this.vCookie != null) {
            _os.write(this.vCookie, 4);
        }

        if (this.vDataVer != null) {
            _os.write(this.vDataVer, 5);
        }

    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as required, so input that lacks it fails to decode instead of falling
        // back to the default.
        this.eRtnCode = _is.read(this.eRtnCode, 0, true);

        this.iNextInterval = _is.read(this.iNextInterval, 1, false);

        if (null == cache_vMsgData) {
            cache_vMsgData = new ArrayList<>();
            cache_vMsgData.add(new PushData());
        }
        this.vMsgData = (ArrayList<PushData>) _is.read(cache_vMsgData, 2, false);

        this.cKeepAlive = _is.read(this.cKeepAlive, 3, false);

        if (null == cache_vCookie) {
            cache_vCookie = new byte[1];
        }
        this.vCookie = _is.read(cache_vCookie, 4, false);

        if (null == cache_vDataVer) {
            cache_vDataVer = new byte[1];
        }
        this.vDataVer = _is.read(cache_vDataVer, 5, false);
    }

    static int cache_eRtnCode;

    static ArrayList<PushData> cache_vMsgData;

    static byte[] cache_vCookie;

    static byte[] cache_vDataVer;
}
