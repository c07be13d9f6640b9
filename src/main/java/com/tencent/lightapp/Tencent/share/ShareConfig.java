/*
 * Holds a process-wide night-mode flag and reads the QQ and WX app ids from the manifest
 * meta-data, using the context ShareManager.init stored; each id getter returns null when that
 * context is unset, the lookup throws, or no meta-data exists.
 */
package com.tencent.lightapp.Tencent.share;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareConfig {
	private static boolean nightMode = false;
	
	public static void setNightMode(boolean enabled) {
		nightMode = enabled;
	}
	
	public static boolean isNightMode() {
		return nightMode;
	}
	
	public static String getQqAppId() {
		String appId = null;
		
		try {
			String packageName = ShareManager.getContext().getPackageName();
			ApplicationInfo info = ShareManager.getContext().getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			// The QQ id is read as an integer, so a missing key gives "0", not null, because
			// Bundle.getInt defaults to 0.
			appId = String.valueOf(info.metaData.getInt("APP_ID_QQ"));
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return appId;
	}
	
	public static String getWxAppId() {
		String appId = null;
		
		try {
			String packageName = ShareManager.getContext().getPackageName();
			ApplicationInfo info = ShareManager.getContext().getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			// Read as a string, so a missing key gives null.
			appId = info.metaData.getString("APP_ID_WX");
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return appId;
	}
}
