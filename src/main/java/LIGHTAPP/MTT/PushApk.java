/*
 * Wraps a map of Integer keys to Integer values as optional tag 0, with the same helpers as
 * PushAckReq. Equality compares the maps through JceUtil.equals, cloning delegates to the
 * superclass, and display and displaySimple render the map through a JceDisplayer. className and
 * fullClassName return one fixed package-qualified name.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceDisplayer;
import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.lightapp.wup.taf.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class PushApk extends JceStruct implements Cloneable {

    /**
     * Created on the first readFrom with a single 0 to 0 entry, which only shows the stream that
     * both keys and values decode as integers. It is shared by all instances.
     */
    static Map<Integer, Integer> defaultMAppid2State;
    public Map<Integer, Integer> mAppid2State = null;
    
    public PushApk() {
    }
    
    public PushApk(Map<Integer, Integer> mAppid2State) {
        this.mAppid2State = mAppid2State;
    }
    
    public Map<Integer, Integer> getMAppid2State() {
        return mAppid2State;
    }
    
    public void setMAppid2State(Map<Integer, Integer> mAppid2State) {
        this.mAppid2State = mAppid2State;
    }
    
    /**
     * A null argument gives false. Otherwise the argument is cast to PushApk and only the two maps
     * are compared.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            PushApk t = (PushApk) o;
            return (JceUtil.equals(mAppid2State, t.mAppid2State));
        }
    }
    
    /**
     * Every call prints the stack trace of a freshly thrown exception and returns 0, so every
     * instance has the same hash code.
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
     * Passes on the result of super.clone(). If that throws, the assert halts execution only when
     * assertions are on; otherwise null comes back.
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
     * A null map is not written, so a reader finds tag 0 absent.
     */
    public void writeTo(JceOutputStream _os) {
        if (mAppid2State != null) {
            _os.write(mAppid2State, 0);
        }
    }
    
    public void readFrom(JceInputStream _is) {
        if (defaultMAppid2State == null) {
            defaultMAppid2State = new HashMap<Integer, Integer>();
            defaultMAppid2State.put(0, 0);
        }
        mAppid2State = (Map<Integer, Integer>) _is.read(defaultMAppid2State, 0, false);
    }
    
    /**
     * Writes the map labelled with its field name at the given indent level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(mAppid2State, "mAppid2State");
    }
    
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(mAppid2State, false);
    }
    
    public String className() {
        return "LIGHTAPP.MTT.PushApk";
    }
    
    public String fullClassName() {
        return "LIGHTAPP.MTT.PushApk";
    }
}
