/*
 * Serializes the string sKey under tag 0 and the int iCount under tag 1 as a Jce struct, with
 * readFrom using the same tag numbers.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class VideoStatOperate extends JceStruct implements Cloneable {
	public String sKey = "";
	public int iCount = 0;
	
	public VideoStatOperate() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null key is skipped on write, and the read of tag 0 is marked optional.
        if( null != sKey) {
            _os.write(sKey, 0);
        }
        _os.write(iCount, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
    	sKey = _is.readString(0, false);
    	iCount = _is.read(iCount, 1, false);  
    }

}
