package com.tencent.push_sdk.wup.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.push_sdk.service.QBPushService;

/**
 * Network state of the push service's process. Types: 0 none, 1 2G, 2 3G, 3 4G, 4 wifi.
 */
public class Apn {
	public static final int APN_NONE = 0;
	public static final int APN_2G = 1;
	public static final int APN_3G = 2;
	public static final int APN_4G = 3;
	public static final int APN_WIFI = 4;
	private static final String[] NAMES = { "none", "2g", "3g", "4g", "wifi" };

	public static class ApnProxyInfo {
		public boolean apnUseProxy = false;
		/** 1: an HTTP proxy on port 80; else the proxy is called with X-Online-Host. */
		public int apnProxyType = 0;
		public String apnProxy = null;
	}

	public static NetworkInfo getActiveNetworkInfo() {
		// A null service context yields null info, so every check then reports no network.
		Context context = QBPushService.getServiceContext();
		ConnectivityManager cm = context == null ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getApnType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return APN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return APN_WIFI;
		}
		// Any connected network that is not wifi and not listed below, including unknown subtypes,
		// counts as 3G.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return APN_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
			// NR has no type of its own here and is reported as 4G.
			case TelephonyManager.NETWORK_TYPE_NR:
				return APN_4G;
			default:
				return APN_3G;
		}
	}

	public static int getApnTypeS() {
		return getApnType();
	}

	public static String getApnName(int type) {
		// An out-of-range type gives "none", for example 7.
		return type >= 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
	}

	public static String getWifiSSID() {
		Context context = QBPushService.getServiceContext();
		// A null context, manager or connection info lands in the catch and gives "".
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getSSID();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isWifiMode() {
		return getApnType() == APN_WIFI;
	}

	public static boolean is2GMode() {
		return getApnType() == APN_2G;
	}

	public static boolean is3GMode() {
		return getApnType() == APN_3G;
	}

	public static boolean is4GMode() {
		return getApnType() == APN_4G;
	}

	/**
	 * The mobile network's proxy, if it names one.
	 */
	@SuppressWarnings("deprecation")
	public static ApnProxyInfo getApnProxyInfo() {
		ApnProxyInfo info = new ApnProxyInfo();
		String host = Proxy.getDefaultHost();
		int type = getApnType();
		// A proxy is used only on mobile networks. Wifi or no network ignores the system proxy.
		if (type != APN_NONE && type != APN_WIFI && host != null && host.length() > 0) {
			int port = Proxy.getDefaultPort();
			info.apnUseProxy = true;
			// For example, host "proxy" on port 80 gives type 1 and "proxy". On port 8080 it gives
			// type 0 and "proxy:8080".
			info.apnProxyType = port == 80 ? 1 : 0;
			info.apnProxy = port == 80 ? host : host + ":" + port;
		}
		return info;
	}
}
