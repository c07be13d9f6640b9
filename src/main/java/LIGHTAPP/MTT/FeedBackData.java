/*
 * A Jce struct holding a one-byte type tag and an optional byte payload. writeTo writes cType at
 * tag 0 and vData at tag 1, and readFrom reads the same tags, so the two methods must stay in
 * step.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class FeedBackData extends
		JceStruct {
	public byte cType = 0;
	public byte[] vData = null;

	public FeedBackData() {
	}

	public FeedBackData(byte cType, byte[] vData) {
		this.cType = cType;
		this.vData = vData;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(cType, 0);
		if (null != vData) {
			// A null payload is skipped, so tag 1 is absent in the output.
			_os.write(vData, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		cType = _is.read(cType, 0, false);
		// This is a shared type prototype for decoding tag 1 as a byte array, and it is created on
		// the first read.
		if (null == cachedVData) {
			cachedVData = new byte[1];
		}

		vData = _is.read(cachedVData, 1, false);
	}

	static byte[] cachedVData;
}
