/*
 * Carries one statistics report as a tagged Jce struct: an operation code, a count, a tab id,
 * optional lists of tab-order, recommended-site and site-cancel reports, and a read page-view
 * record. writeTo emits the fields under tags 0 to 6 in order, and readFrom reads them back by the
 * same tags, so both methods must change together.
 */
package LIGHTAPP.MTT;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceOutputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

public final class StatInfo extends JceStruct implements Cloneable
{
	public int eOp = 0;
	public int iCount = 0;
	public String sTabId = "";
	public java.util.ArrayList<PortalTabOrderReport> vTabOrder = null;
	public java.util.ArrayList<RecommSiteReport> vRSite = null;
	public java.util.ArrayList<RecommSiteCancelReport> vRSiteCancel = null;
	public ReadPvStatInfo vReadPvStat = null;


	public StatInfo()
	{
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Tags 0 and 1 are primitives and are always written; the later reference fields are
		// skipped when null, so a reader sees those tags as absent.
		_os.write(eOp, 0);
		_os.write(iCount, 1);
		if(sTabId != null)
		{
			_os.write(sTabId, 2);
		}
        if (vTabOrder != null)
        {
            _os.write(vTabOrder, 3);
        }
        if (vRSite != null)
        {
            _os.write(vRSite, 4);
        }
        if (vRSiteCancel != null)
        {
            _os.write(vRSiteCancel, 5);
        }
        if (vReadPvStat != null)
        {
            _os.write(vReadPvStat, 6);
        }
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Each primitive read passes the current field value as the fallback, so a missing tag
		// leaves that value unchanged, which is 0 on a freshly built object.
		eOp = _is.read(eOp, 0, false);
		iCount = _is.read(iCount, 1, false);
		sTabId = _is.readString(2, false);
        // The static list is built once and holds one empty element, which the stream uses as the
        // type template for decoding list elements; it is shared by all instances.
        if(defaultTabOrder == null)
        {
            defaultTabOrder = new java.util.ArrayList<PortalTabOrderReport>();
            defaultTabOrder.add(new PortalTabOrderReport());

        }
		vTabOrder = (java.util.ArrayList<PortalTabOrderReport>)_is.read(defaultTabOrder, 3, false);
        if(defaultRSite == null)
        {
            defaultRSite = new java.util.ArrayList<RecommSiteReport>();
            defaultRSite.add(new RecommSiteReport());

        }
		vRSite = (java.util.ArrayList<RecommSiteReport>)_is.read(defaultRSite, 4, false);
        if(defaultRSiteCancel == null)
        {
            defaultRSiteCancel = new java.util.ArrayList<RecommSiteCancelReport>();
            defaultRSiteCancel.add(new RecommSiteCancelReport());

        }
		vRSiteCancel = (java.util.ArrayList<RecommSiteCancelReport>)_is.read(defaultRSiteCancel, 5, false);
		if(defaultReadPvStat == null){
			defaultReadPvStat = new ReadPvStatInfo();
		}
        vReadPvStat = (ReadPvStatInfo)_is.read(defaultReadPvStat, 6, false);
	}

	static int defaultEOp;
	/**
	 * Prototype objects for readFrom, created lazily on first read rather than at class load.
	 */
	static java.util.ArrayList<PortalTabOrderReport> defaultTabOrder;
	static java.util.ArrayList<RecommSiteReport> defaultRSite;
	static java.util.ArrayList<RecommSiteCancelReport> defaultRSiteCancel;
	static ReadPvStatInfo defaultReadPvStat;
}
