/*
 * Describes one tip message, with its text, an open URL, icon bytes, display timing, button text
 * and a click event, as a tagged Jce struct. writeTo sends the fields under tags 0 to 12 in order,
 * and readFrom reads the same tags back with none of them required, so a new field needs a new tag
 * at the end in both methods.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class TipsMsg extends JceStruct
{
	public int iMsgId = 0;
	public byte bCanClose = 0;
	public String sContent = "";
	public String sOpenUrl = "";
	public byte[] vIconData = null;
	public int iShowTime = 0;
	public byte bTipsType = 0;
	public String sTitle = "";
	public String sBtnText = "";
	public ClickEvent stEvent = null;
	/**
	 * Starts at -1 rather than 0, so a message read without tag 10 keeps -1 in this field.
	 */
	public int iEffectTime = -1;
	public byte cShowFlag = 0;
	public String sTipsHost = "";


	public TipsMsg()
	{
	}

	public TipsMsg(int iMsgId, byte bCanClose, String sContent, String sOpenUrl, byte[] vIconData, int iShowTime, byte bTipsType, String sTitle, String sBtnText, ClickEvent stEvent, int iEffectTime, byte cShowFlag, String sTipsHost)
	{
		this.iMsgId = iMsgId;
		this.bCanClose = bCanClose;
		this.sContent = sContent;
		this.sOpenUrl = sOpenUrl;
		this.vIconData = vIconData;
		this.iShowTime = iShowTime;
		this.bTipsType = bTipsType;
		this.sTitle = sTitle;
		this.sBtnText = sBtnText;
		this.stEvent = stEvent;
		this.iEffectTime = iEffectTime;
		this.cShowFlag = cShowFlag;
		this.sTipsHost = sTipsHost;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Numeric and byte fields (tags 0, 1, 5, 6, 10, 11) are always written; strings, the icon
		// bytes and the event are written only when non-null.
		_os.write(iMsgId, 0);
		_os.write(bCanClose, 1);
		if(sContent != null)
		{
			_os.write(sContent, 2);
		}
		if(sOpenUrl != null)
		{
			_os.write(sOpenUrl, 3);
		}
		if(vIconData != null)
		{
			_os.write(vIconData, 4);
		}
		_os.write(iShowTime, 5);
		_os.write(bTipsType, 6);
        if (sTitle != null)
        {
            _os.write(sTitle, 7);
        }
        if (sBtnText != null)
        {
            _os.write(sBtnText, 8);
        }
        if (stEvent != null)
        {
            _os.write(stEvent, 9);
        }
        _os.write(iEffectTime, 10);
        _os.write(cShowFlag, 11);
        if (sTipsHost != null)
        {
            _os.write(sTipsHost, 12);
        }
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		iMsgId = _is.read(iMsgId, 0, false);
		bCanClose = _is.read(bCanClose, 1, false);
		sContent = _is.readString(2, false);
		sOpenUrl = _is.readString(3, false);
		// A one-byte array is passed to select the byte-array read for tag 4; it is created once
		// and kept in a static field shared by every instance.
		if(defaultIconData == null)
		{
			defaultIconData = new byte[1];
		}
		vIconData = _is.read(defaultIconData, 4, false);
		iShowTime = _is.read(iShowTime, 5, false);
		bTipsType = _is.read(bTipsType, 6, false);
		sTitle = _is.readString(7, false);
		sBtnText = _is.readString(8, false);
		// A single ClickEvent prototype, built once on first read, tells the stream which struct
		// type to decode for tag 9.
		if(defaultEvent == null){
			defaultEvent = new ClickEvent();
		}
        stEvent = (ClickEvent)_is.read(defaultEvent, 9, false);
		iEffectTime = _is.read(iEffectTime, 10, false);
		cShowFlag = _is.read(cShowFlag, 11, false);
		sTipsHost = _is.readString(12, false);
	}

	static byte[] defaultIconData;
	static ClickEvent defaultEvent;
}
