/*
 * Carries ten request fields and converts them to and from the Jce tagged binary form through
 * writeTo and readFrom, which must use the same tag number for each field. writeTo emits tags 0 to
 * 7, 9 and 10 and skips any string, array or list that is null. readFrom reads those same tags as
 * optional. The static cache_ fields are one-element templates built on first use and shared by
 * every instance; they only tell the reader which element type to decode. display and
 * displaySimple render the same ten fields, in tag order, into a StringBuilder.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceDisplayer;
import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.lightapp.wup.taf.JceUtil;

import java.util.ArrayList;

/**
 * 拉取信息协议
 */
public final class PushReq extends JceStruct implements Cloneable {

    /**
     * Written under tag 0; when left null it is left out of the output.
     */
    public byte[] vMBId = null;

    /**
     * Tag 1; it starts as an empty string, so it is written unless set to null.
     */
    public String sQua = "";

    /**
     * Tag 2; always written, even when 0.
     */
    public long uin = 0L;

    public int eActive = 0;

    public byte cNetType = 0;

    /**
     * Tag 5; a null list is left out of the output.
     */
    public ArrayList<FeedBackData> vFeedBackData = null;

    public byte[] vCookie = null;

    public byte cReqFlag = 0;

    /**
     * Tag 9; tag 8 is used neither here nor in readFrom.
     */
    public byte[] vDataVer = null;

    /**
     * Tag 10, the highest tag this struct writes.
     */
    public byte[] vDataApk = null;

    /**
     * Returns the same string as fullClassName.
     */
    public String className() {
        return "LIGHTAPP.MTT.PushReq";
    }

    public String fullClassName() {
        return "LIGHTAPP.MTT.PushReq";
    }

    public PushReq() {
    }

    /**
     * Stores each argument as given, with no copying, so the caller's arrays and list stay shared
     * with this instance.
     */
    public PushReq(byte[] vMBId, String sQua, long uin, int eActive, byte cNetType, ArrayList<FeedBackData>
            vFeedBackData, byte[] vCookie, byte cReqFlag, byte[] vDataVer, byte[] vDataApk) {
        this.vMBId = vMBId;
        this.sQua = sQua;
        this.uin = uin;
        this.eActive = eActive;
        this.cNetType = cNetType;
        this.vFeedBackData = vFeedBackData;
        this.vCookie = vCookie;
        this.cReqFlag = cReqFlag;
        this.vDataVer = vDataVer;
        this.vDataApk = vDataApk;
    }

    public byte[] getVMBId() {
        return vMBId;
    }

    public void setVMBId(byte[] vMBId) {
        this.vMBId = vMBId;
    }

    public String getSQua() {
        return sQua;
    }

    public void setSQua(String sQua) {
        this.sQua = sQua;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public int getEActive() {
        return eActive;
    }

    public void setEActive(int eActive) {
        this.eActive = eActive;
    }

    public byte getCNetType() {
        return cNetType;
    }

    public void setCNetType(byte cNetType) {
        this.cNetType = cNetType;
    }

    public ArrayList<FeedBackData> getVFeedBackData() {
        return vFeedBackData;
    }

    public void setVFeedBackData(ArrayList<FeedBackData> vFeedBackData) {
        this.vFeedBackData = vFeedBackData;
    }

    public byte[] getVCookie() {
        return vCookie;
    }

    public void setVCookie(byte[] vCookie) {
        this.vCookie = vCookie;
    }

    public byte getCReqFlag() {
        return cReqFlag;
    }

    public void setCReqFlag(byte cReqFlag) {
        this.cReqFlag = cReqFlag;
    }

    public byte[] getVDataVer() {
        return vDataVer;
    }

    public void setVDataVer(byte[] vDataVer) {
        this.vDataVer = vDataVer;
    }

    public byte[] getVDataApk() {
        return vDataApk;
    }

    public void setVDataApk(byte[] vDataApk) {
        this.vDataApk = vDataApk;
    }

    /**
     * Compares all ten fields pairwise through JceUtil.equals and gives false for a null argument;
     * every field must match for true.
     */
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        PushReq t = (PushReq) o;
        return (JceUtil.equals(this.vMBId, t.vMBId) && JceUtil.equals(this.sQua, t.sQua) && JceUtil.equals(this
                .uin, t.uin) && JceUtil.equals(this.eActive, t.eActive) && JceUtil.equals(this.cNetType, t
                .cNetType) && JceUtil.equals(this.vFeedBackData, t.vFeedBackData) && JceUtil.equals(this
                .vCookie, t.vCookie) && JceUtil.equals(this.cReqFlag, t.cReqFlag) && JceUtil.equals(this.vDataVer,
                t.vDataVer) && JceUtil.equals(this.vDataApk, t.vDataApk));

    }

    /**
     * Prints a stack trace and returns 0 on every call, so all instances get the same hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the result of super.clone; if CloneNotSupportedException is thrown and assertions
     * are disabled, the method returns null.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }

        return o;
    }

    /**
     * The tags here must match those in readFrom; uin, eActive, cNetType and cReqFlag are
     * primitives, so they are written on every call, even when zero.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vMBId != null) {
            _os.write(this.vMBId, 0);
        }

        if (this.sQua != null) {
            _os.write(this.sQua, 1);
        }

        _os.write(this.uin, 2);

        _os.write(this.eActive, 3);

        _os.write(this.cNetType, 4);

        if (this.vFeedBackData != null) {
            _os.write(this.vFeedBackData, 5);
        }

        if (this.vCookie != null) {
            _os.write(this.vCookie, 6);
        }

        _os.write(this.cReqFlag, 7);

        if (this.vDataVer != null) {
            _os.write(this.vDataVer, 9);
        }

        if (this.vDataApk != null) {
            _os.write(this.vDataApk, 10);
        }

    }

    /**
     * Every field is optional here, so a missing tag leaves a primitive at its current value and
     * a string, array or list null.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        // Created on the first readFrom and then kept in a static field shared by every PushReq;
        // its single byte only acts as the type template for tag 0.
        if (null == cache_vMBId) {
            cache_vMBId = new byte[1];
        }
        this.vMBId = _is.read(cache_vMBId, 0, false);

        this.sQua = _is.readString(1, false);

        this.uin = _is.read(this.uin, 2, false);

        this.eActive = _is.read(this.eActive, 3, false);

        this.cNetType = _is.read(this.cNetType, 4, false);

        // The template list holds one default FeedBackData, so the reader decodes the tag 5
        // elements as FeedBackData.
        if (null == cache_vFeedBackData) {
            cache_vFeedBackData = new ArrayList<>();
            cache_vFeedBackData.add(new FeedBackData());
        }
        // An absent tag 5 leaves vFeedBackData null; the shared prototype is never returned.
        this.vFeedBackData = (ArrayList<FeedBackData>) _is.read(cache_vFeedBackData, 5, false);

        if (null == cache_vCookie) {
            cache_vCookie = new byte[1];
        }
        this.vCookie = _is.read(cache_vCookie, 6, false);

        // After tag 7 the reader moves on to tag 9, matching the numbering in writeTo.
        this.cReqFlag = _is.read(this.cReqFlag, 7, false);

        if (null == cache_vDataVer) {
            cache_vDataVer = new byte[1];
        }
        this.vDataVer = _is.read(cache_vDataVer, 9, false);

        if (null == cache_vDataApk) {
            cache_vDataApk = new byte[1];
        }
        this.vDataApk = _is.read(cache_vDataApk, 10, false);
    }

    /**
     * Writes each field with its name through JceDisplayer at the given indent level, in tag
     * order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vMBId, "vMBId");
        _ds.display(this.sQua, "sQua");
        _ds.display(this.uin, "uin");
        _ds.display(this.eActive, "eActive");
        _ds.display(this.cNetType, "cNetType");
        _ds.display(this.vFeedBackData, "vFeedBackData");
        _ds.display(this.vCookie, "vCookie");
        _ds.display(this.cReqFlag, "cReqFlag");
        _ds.display(this.vDataVer, "vDataVer");
        _ds.display(this.vDataApk, "vDataApk");
    }

    /**
     * Renders the same fields as display, in the same order but without names; only the final
     * call, for vDataApk, passes false as its flag.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vMBId, true);
        _ds.displaySimple(this.sQua, true);
        _ds.displaySimple(this.uin, true);
        _ds.displaySimple(this.eActive, true);
        _ds.displaySimple(this.cNetType, true);
        _ds.displaySimple(this.vFeedBackData, true);
        _ds.displaySimple(this.vCookie, true);
        _ds.displaySimple(this.cReqFlag, true);
        _ds.displaySimple(this.vDataVer, true);
        _ds.displaySimple(this.vDataApk, false);
    }

    static int cache_eActive;

    /**
     * Shared by every instance and thread; it is built by the first readFrom call that finds it
     * null.
     */
    static ArrayList<FeedBackData> cache_vFeedBackData;

    static byte[] cache_vCookie;

    static byte[] cache_vDataVer;

    static byte[] cache_vDataApk;

    static byte[] cache_vMBId;
}
