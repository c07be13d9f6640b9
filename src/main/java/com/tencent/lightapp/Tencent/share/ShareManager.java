/*
 * Builds and shows the share chooser dialog. share() checks the params, then showDialog replaces
 * any open dialog with one built from fresh items: fixed ids 1 to 4 for the WX session, WX
 * timeline, QQ and Qzone targets, then system share targets from id 5 up. The ResolveInfo behind
 * each system id goes into a static map that getResolveInfoMap exposes. init must run first,
 * because the item builders and ShareConfig read the static context it sets.
 */
package com.tencent.lightapp.Tencent.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share2.ShareTargets;
import com.tencent.lightapp.Tencent.wxshare.AbstractWXShare;
import com.tencent.lightapp.Tencent.sharedialog.ShareItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManager implements DialogInterface.OnDismissListener {
	private static ShareManager instance = null;
	private static Context context = null;
	private static Map resolveInfoMap = null;
	
	private com.tencent.lightapp.Tencent.dialog.ShareDialog dialog = null;
	
	public static Context getContext() { 
		return context;
	}
	
	/**
	 * Each call replaces the shared context, but the singleton is created only once.
	 */
	public static ShareManager init(Context _context) {
		context = _context;
		if (instance == null) {
			instance = new ShareManager();
		}
		
		return instance;
	}
	
	private void addWechatAndQqItems(ArrayList items) {
		Resources resources = context.getResources();
		
		// Relies on type 1 being an AbstractWXShare, or the cast throws; ids 1 and 2 are added
		// only when it reports itself available, while QQ and Qzone are always added.
		AbstractWXShare share = (AbstractWXShare)ShareTargetFactory.create(1);
		if (share.isAvailable()) {
			items.add(new ShareItem(1,
					resources.getDrawable(R.drawable.share_btn_wechat), resources.getString(R.string.share_to_wechat)));
			
			items.add(new ShareItem(2,
					resources.getDrawable(R.drawable.share_btn_timeline), resources.getString(R.string.share_to_timeline)));
		}
			
		items.add(new ShareItem(3,
				resources.getDrawable(R.drawable.share_btn_qq), resources.getString(R.string.share_to_qq)));
		
		items.add(new ShareItem(4,
				resources.getDrawable(R.drawable.share_btn_qzone), resources.getString(R.string.share_to_qzone)));
	}

	public static Map getResolveInfoMap() {
		return resolveInfoMap;
	}
	
	private void showDialog(ShareParams shareParams) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		dialog = new com.tencent.lightapp.Tencent.dialog.ShareDialog(context, 
				buildItems());
		
		dialog.setShareInfo(shareParams);
		dialog.setOnDismissListener(this);
		dialog.show();
	}
	
	private void addSystemShareItems(ArrayList items) {
		// The map is static and cleared on every build, so ids from an earlier dialog never
		// resolve to stale targets.
		if (resolveInfoMap == null) {
			resolveInfoMap = new HashMap();
		}
		
		resolveInfoMap.clear();
		
		ShareTargets targets = new ShareTargets();
		List resolves = targets.queryShareTargets();
		
		if (resolves.size() > 0) {
			Drawable drawable = null;
			// Ids continue after the fixed items and serve as the map keys; with three system
			// targets the ids are 5, 6 and 7.
			int itemId = 5;
			for (int i = 0; i < resolves.size(); ++i) {
				ResolveInfo resolve = (ResolveInfo)resolves.get(i);
				// a failed icon load leaves the item without an icon
				drawable = null;
				try {
					drawable = resolve.activityInfo.loadIcon(context.getPackageManager());
				} catch(Exception e) {
					e.printStackTrace();
				} catch(OutOfMemoryError e) {
					e.printStackTrace();
				}
				
				String label;
				try {
					label = resolve.loadLabel(context.getPackageManager()).toString();
				} catch(Exception e) {
					e.printStackTrace();
					label = context.getResources().getString(R.string.unknown);
				}
						
				items.add(new ShareItem(itemId, drawable, label));
				resolveInfoMap.put(itemId, resolve);
				
				itemId ++;
			}
		}
	}
	
	private ArrayList buildItems() {
		ArrayList items = new ArrayList();
		
		addWechatAndQqItems(items);
		addSystemShareItems(items);
		
		return items;
	}


	public void share(ShareParams shareParams) {
		// Rejects null params, an unset type (the -1 default), and any flags other than the -1
		// default.
		if (shareParams == null || shareParams.getType() == -1 || shareParams.getFlags() != -1) {
			return ;
		}
		
		showDialog(shareParams);
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
