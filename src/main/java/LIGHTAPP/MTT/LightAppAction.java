/*
 * A Jce struct recording one user action on an app: its id, operation, source, source key, repeat
 * count and original source. Fields are written and read at tags 0 to 5 in the same order, and
 * both methods must keep these tags aligned.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class LightAppAction extends JceStruct 
{
	public int iAppId = 0;
	public int iOperation = 0;
	public int iActionSource = 0;
	public String sActionSourceKey = "";
	/**
	 * Defaults to 1, so one occurrence is assumed unless set.
	 */
	public int iTimes = 1;
	public String sOriSource = "";

	public LightAppAction() 
	{
	}

	public void writeTo(JceOutputStream _os) 
	{
		_os.write(iAppId, 0);
		_os.write(iOperation, 1);
		_os.write(iActionSource, 2);
		// Null string fields are skipped rather than written, which leaves tags 3 or 5 absent.
		if (null != sActionSourceKey) 
		{
			_os.write(sActionSourceKey, 3);
		}
		_os.write(iTimes, 4);
		if (null != sOriSource) 
		{
			_os.write(sOriSource, 5);
		}
	}

	public void readFrom(JceInputStream _is) 
	{
		iAppId = _is.read(iAppId, 0, false);
		iOperation = _is.read(iOperation, 1, false);
		iActionSource = _is.read(iActionSource, 2, false);
		// All reads pass false for the required flag, so any missing tag is tolerated.
		sActionSourceKey = _is
				.readString(3, false);		
		iTimes = _is.read(iTimes, 4, false);
		sOriSource = _is.readString(5, false);
	}
}
