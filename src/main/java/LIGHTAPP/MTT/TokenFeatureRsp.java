/*
 * Pairs a result code with a token string, an app id, URLs, on/off bytes, authorization text, a
 * button label and a data-version byte array under tags 0 to 9. writeTo writes primitives
 * unconditionally and reference fields only when non-null, and readFrom reads them back in tag
 * order.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class TokenFeatureRsp extends JceStruct
{
	public int iRtnCode = 0;
	public String sToken = "";
	public int iAppId = 0;
	public String sUrl = "";
	public String sAppUrl = "";
	public byte cOnOff = 0;
	public String sAuthorizeInfo = "";
	public byte cOnOffMask = 0;
	public String sAuthorizeBtnText = "";
	public byte[] vDataVer = null;


	public TokenFeatureRsp()
	{
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(iRtnCode, 0);
		if(sToken != null)
		{
			_os.write(sToken, 1);
		}
		_os.write(iAppId, 2);
        if (sUrl != null)
        {
            _os.write(sUrl, 3);
        }
        if (sAppUrl != null)
        {
            _os.write(sAppUrl, 4);
        }
        _os.write(cOnOff, 5);
        if (sAuthorizeInfo != null)
        {
            _os.write(sAuthorizeInfo, 6);
        }
        _os.write(cOnOffMask, 7);
        if (sAuthorizeBtnText != null)
        {
            _os.write(sAuthorizeBtnText, 8);
        }
        if (vDataVer != null)
        {
            _os.write(vDataVer, 9);
        }
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Only the result code is required; every other tag is optional, and primitive reads fall
		// back to the current field value.
		iRtnCode = _is.read(iRtnCode, 0, true);
		sToken = _is.readString(1, false);
		iAppId = _is.read(iAppId, 2, false);
		sUrl = _is.readString(3, false);
		sAppUrl = _is.readString(4, false);
		cOnOff = _is.read(cOnOff, 5, false);
		sAuthorizeInfo = _is.readString(6, false);
		cOnOffMask = _is.read(cOnOffMask, 7, false);
		sAuthorizeBtnText = _is.readString(8, false);
		// A lazily created one-byte array, shared by all instances, serves as the argument that
		// selects the byte-array read for tag 9.
		if(defaultDataVer == null)
		{
			defaultDataVer = new byte[1];
		}
		vDataVer = _is.read(defaultDataVer, 9, false);
	}

	static int defaultRtnCode;
	static byte[] defaultDataVer;
}
