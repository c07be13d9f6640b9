/*
 * Wraps a list of MsgFeedBackInfo entries as optional tag 0 and adds value-style helpers on top of
 * the Jce encoding. Equality compares the lists through JceUtil.equals, and cloning delegates to
 * the superclass. display and displaySimple render the list through a JceDisplayer at the given
 * indent level, and className and fullClassName both report the same package-qualified name.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceDisplayer;
import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.lightapp.wup.taf.JceUtil;

import java.util.ArrayList;

public final class PushAckReq extends JceStruct implements Cloneable {

    /**
     * Built on the first readFrom with one default MsgFeedBackInfo, so the stream knows the
     * element type. It is shared by all instances.
     */
    static ArrayList<MsgFeedBackInfo> defaultVMsgInfo;
    public ArrayList<MsgFeedBackInfo> vMsgInfo = null;
    
    public PushAckReq() {
    }
    
    public PushAckReq(ArrayList<MsgFeedBackInfo> vMsgInfo) {
        this.vMsgInfo = vMsgInfo;
    }
    
    public ArrayList<MsgFeedBackInfo> getVMsgInfo() {
        return vMsgInfo;
    }
    
    public void setVMsgInfo(ArrayList<MsgFeedBackInfo> vMsgInfo) {
        this.vMsgInfo = vMsgInfo;
    }
    
    /**
     * A null argument gives false. Otherwise the argument is cast to PushAckReq and only vMsgInfo
     * is compared, so two requests with equal lists are equal.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            PushAckReq t = (PushAckReq) o;
            return (JceUtil.equals(vMsgInfo, t.vMsgInfo));
        }
    }
    
    /**
     * Every call prints the stack trace of a freshly thrown exception and returns 0, so all
     * instances share one hash code.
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
     * Returns whatever super.clone() gives. If that throws CloneNotSupportedException, the assert
     * stops execution when assertions are enabled, and null is returned otherwise.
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
     * A null list is left out, which a reader sees as an absent tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (vMsgInfo != null) {
            _os.write(vMsgInfo, 0);
        }
    }
    
    public void readFrom(JceInputStream _is) {
        if (defaultVMsgInfo == null) {
            defaultVMsgInfo = new ArrayList<MsgFeedBackInfo>();
            defaultVMsgInfo.add(new MsgFeedBackInfo());
        }
        vMsgInfo = (ArrayList<MsgFeedBackInfo>) _is.read(defaultVMsgInfo, 0, false);
    }
    
    /**
     * Writes the list labelled with its field name, indented by _level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMsgInfo, "vMsgInfo");
    }
    
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(vMsgInfo, false);
    }
    
    public String className() {
        return "LIGHTAPP.MTT.PushAckReq";
    }
    
    public String fullClassName() {
        return "LIGHTAPP.MTT.PushAckReq";
    }
}
