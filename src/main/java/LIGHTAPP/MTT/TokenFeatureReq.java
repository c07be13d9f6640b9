/*
 * Encodes a request made of an id byte array, an app id, several strings, a data-version byte
 * array and a source byte as tags 0 to 7. writeTo and readFrom use the same tag numbering and
 * order.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class TokenFeatureReq extends JceStruct
{
	public byte[] vMBId = null;
	public int iAppId = 0;
	public String sFeature = "";
	public String sUid = "";
	public String sUrl = "";
	public String sQua = "";
	public byte[] vDataVer = null;
	public byte cAppSrc = 0;


	public TokenFeatureReq()
	{
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Tag 0 is written with no null check, unlike the other reference fields, and readFrom
		// treats it as required.
		_os.write(vMBId, 0);
		_os.write(iAppId, 1);
		if(sFeature != null)
		{
			_os.write(sFeature, 2);
		}
		if(sUid != null)
		{
			_os.write(sUid, 3);
		}
        if (sUrl != null)
        {
            _os.write(sUrl, 4);
        }
		if(sQua != null)
		{
			_os.write(sQua, 5);
		}
        if (vDataVer != null)
        {
            _os.write(vDataVer, 6);
        }
        _os.write(cAppSrc, 7);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		if(defaultMBId == null)
		{
			defaultMBId = new byte[1];
		}
		// Required read: a stream lacking tag 0 is rejected by the Jce reader instead of falling
		// back to a default.
		vMBId = _is.read(defaultMBId, 0, true);
		iAppId = _is.read(iAppId, 1, false);
		sFeature = _is.readString(2, false);
		sUid = _is.readString(3, false);
		sUrl = _is.readString(4, false);
		sQua = _is.readString(5, false);
		if(defaultDataVer == null)
		{
			defaultDataVer = new byte[1];
		}
		vDataVer = _is.read(defaultDataVer, 6, false);
		cAppSrc = _is.read(cAppSrc, 7, false);
	}

	static byte[] defaultMBId;
	static byte[] defaultDataVer;
}
