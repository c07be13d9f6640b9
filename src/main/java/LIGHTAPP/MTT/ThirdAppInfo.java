/*
 * Plain value holder for one third-party app's page-view record with no serialization methods; the
 * full constructor stores all six values as given.
 */
package LIGHTAPP.MTT;

public final class ThirdAppInfo implements Cloneable
{
	public String sAppName = "";
	public String sTime = "";
	public String sQua = "";
	public String sLc = "";
	public String sGuid = "";
	public long iPv = 0;


	public ThirdAppInfo()
	{
	}

	public ThirdAppInfo(String sAppName, String sTime, String sQua, String sLc, String sGuid, long iPv)
	{
		this.sAppName = sAppName;
		this.sTime = sTime;
		this.sQua = sQua;
		this.sLc = sLc;
		this.sGuid = sGuid;
		this.iPv = iPv;
	}
}
