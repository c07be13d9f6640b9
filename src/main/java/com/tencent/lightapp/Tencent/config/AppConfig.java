/*
 * Holds process-wide app settings in static fields: the night-mode, cache, full-screen and
 * page-touched flags, fixed service URLs, alpha levels (dimAlpha works out to 102 and maxAlpha to
 * 255) and view-id values. It also has helpers that read /proc/meminfo, find the public Pictures
 * directory and classify URL strings. getInstance must run before the instance methods, because it
 * stores the Context they use and seeds night mode from preferences. The setters change only the
 * in-memory fields.
 */
package com.tencent.lightapp.Tencent.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.tencent.lightapp.Tencent.AppCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppConfig {

	private static AppConfig instance = null;
	/**
	 * Replaced on every getInstance call, so it holds the latest Context passed in;
	 * isBrowserInstalled reads it.
	 */
	private static Context appContext = null;

	/**
	 * 夜间模式标记
	 */
	private static boolean nightMode = false;
	/**
	 * 暗色Alpha通道值，0-255
	 */
	public static int dimAlpha = 40 * 255 / 100;
	/**
	 * 最大Alpha通道值，0-255
	 */
	public static int maxAlpha = 100 * 255 / 100;

	/**
	 * 下载地址
	 */
	private static String downloadUrl = "http://download.example/d/directdown.jsp?channel_id=10349";

	/**
	 * 应用列表地址
	 */
	private static String apkListUrl = "http://apklist.example/";

	/**
	 * Wap地址
	 */
	private static String wapUrl = "http://wap.example/g/s?aid=wapsupport&fid=1059";

	/**
	 * 浏览器包名
	 */
	private final String browserPackage = "com.tencent.mtt";

	/**
	 * 浏览器最小版本
	 */
	private final char minVersionChar = '5';

	private static boolean cacheFlag = false;

	private static boolean fullScreen = false;

	/******************************
	 * property define
	 ******************************/
	public static int viewIdBase = 2131363072;
	public static int nextViewIdOffset = 1;

	public static AppCore core = null;
	/**
	 * Finds any text with at least one character before and after a dot, so isUrl accepts most
	 * plain host or file names.
	 */
	private static Pattern fileUrlPattern = Pattern.compile(
			"(.+)(\\.)(.+)[^\\w]*(.*)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static Pattern localUrlPattern = Pattern.compile("(^file://.+)|(.+localhost:?\\d*/.+\\..+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static Pattern mttUrlPattern = Pattern
			.compile("mtt://(.+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static Pattern qbUrlPattern = Pattern.compile("qb://(.+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static Pattern payUrlPattern = Pattern.compile("(tenpay|alipay)://(.+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static Pattern ipUrlPattern = Pattern
			.compile(
					"(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}(:\\d{1,4})?(/(.*))?",
					Pattern.CASE_INSENSITIVE);

	private static boolean pageTouched = false;

	/**
	 * Preferences are read only when the singleton is first built, so later changes to the stored
	 * "nightMode" string are not picked up here. Only the exact string "true" turns night mode on;
	 * a missing key gives false.
	 */
	public static AppConfig getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new AppConfig();
			/**
			 * 初始化夜间模式值
			 */
			SharedPreferences settings = context.getSharedPreferences(
					"lightapp_configuration", Context.MODE_PRIVATE);
			String nightModeString = settings
					.getString("nightMode", "false"); //$NON-NLS-1$
			if (nightModeString.equals("true")) { //$NON-NLS-1$
				AppConfig.nightMode = true;
			} else {
				AppConfig.nightMode = false;
			}
		}
		return instance;
	}

	public static AppCore getCore() {
		if (core == null)
			core = new AppCore();
		return core;
	}

	public AppConfig() {
	}

	public static void setNightMode(boolean nightMode) {
		AppConfig.nightMode = nightMode;
	}

	public static void setPageTouched(boolean pageTouched) {
		AppConfig.pageTouched = pageTouched;
	}

	public static void setCacheFlag(boolean cacheFlag) {
		AppConfig.cacheFlag = cacheFlag;
	}

	public static boolean isNightMode() {
		return nightMode;
	}

	public static String getDownloadUrl() {
		return downloadUrl;
	}

	public static void setFullScreen(boolean fullScreen) {
		AppConfig.fullScreen = fullScreen;
	}

	public static String getApkListUrl() {
		return apkListUrl;
	}

	public static String getWapUrl() {
		return wapUrl;
	}

	/**
	 * Sums MemFree, Buffers and Cached in megabytes, dividing each kB value by 1024 separately,
	 * e.g. 204800 kB adds 200. Keys are matched in that order, and i advances only after a key is
	 * parsed. A parse error returns the partial sum, and an I/O error returns what was summed so
	 * far.
	 */
	public static long getFreeMemory() {
		String[] freeMemoryKeys = { "MemFree:", "Buffers:", "Cached:" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		long freeMemory = 0;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8192); //$NON-NLS-1$
			String line = null;
			int i = 0;
			while ((line = br.readLine()) != null
					&& i < freeMemoryKeys.length) {
				int keyIndex = line.indexOf(freeMemoryKeys[i]);
				if (-1 != keyIndex) {
					line = line.substring(keyIndex
							+ freeMemoryKeys[i].length()).trim();
					if (line == null || line.length() == 0) {
						continue;
					}
					// A value without a 'k' is skipped without advancing i, so the same key is
					// searched for on later lines.
					if (!line.contains("k")) { //$NON-NLS-1$
						continue;
					}
					try {
						freeMemory += Integer.parseInt(line.substring(0,
								line.indexOf("k")).trim()) / 1024; //$NON-NLS-1$
						i++;
					} catch (Exception e) {
						e.printStackTrace();
						return freeMemory;
					}
				}
			}
			return freeMemory;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return freeMemory;
	}

	/**
	 * Reads the first MemTotal line, e.g. 3900000 kB becomes 3808 MB. A malformed value stops the
	 * scan and leaves 0.
	 */
	public static long getTotalMemory() {
		String[] totalMemoryKeys = { "MemTotal:" }; //$NON-NLS-1$
		BufferedReader br = null;
		long totalMemory = 0;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8192); //$NON-NLS-1$
			String line = null;
			while ((line = br.readLine()) != null) {
				int keyIndex = line.indexOf(totalMemoryKeys[0]);
				if (-1 != keyIndex) {
					line = line.substring(keyIndex
							+ totalMemoryKeys[0].length()).trim();
					if (line == null || line.length() == 0) {
						break;
					}
					if (!line.contains("k")) { //$NON-NLS-1$
						break;
					}
					try {
						totalMemory = Integer.parseInt(line.substring(0,
								line.indexOf("k")).trim()) / 1024; //$NON-NLS-1$
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return totalMemory;
	}

	public static boolean isPageTouched() {
		return pageTouched;
	}

	/**
	 * Creates the directory if it is missing; returns null if it can't be created.
	 */
	public static String getPicturesDir() {
		File picDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (picDir.exists() && picDir.isDirectory()) {
			return picDir.getPath();
		} else if (picDir.mkdirs()) {
			return picDir.getPath();
		} else {
			return null;
		}
	}

	public static boolean isCacheFlag() {
		return cacheFlag;
	}

	public static boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isUrl(String url) {
		boolean ret = false;
		if (url == null || url.length() == 0 || url.startsWith("data:")) {
			return false;
		}

		url = url.trim();
		Matcher matcher = fileUrlPattern.matcher(url);
		Matcher localMatcher = localUrlPattern.matcher(url);
		Matcher ipMatcher = ipUrlPattern.matcher(url);
		Matcher mttMatcher = mttUrlPattern.matcher(url);
		Matcher qbMatcher = qbUrlPattern.matcher(url);
		Matcher payMatcher = payUrlPattern.matcher(url);
		if (matcher.find() || localMatcher.find() || ipMatcher.find()
				|| mttMatcher.find() || qbMatcher.find() || payMatcher.find()) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Compares only the first character of versionName with '5', so "5.3" passes and "4.2" fails.
	 * A missing package or a null versionName gives false.
	 */
	public boolean isBrowserInstalled() {
		boolean ret = false;
		PackageInfo mttPackageInfo = null;
		try {
			mttPackageInfo = appContext.getPackageManager().getPackageInfo(
					browserPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (mttPackageInfo == null || mttPackageInfo.versionName == null) {
			return ret;
		}

		if (mttPackageInfo != null
				&& mttPackageInfo.versionName.charAt(0) >= minVersionChar) {
			ret = true;
		}

		return ret;
	}

	public boolean isSchemeUrl(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}

		boolean ret = false;
		int schemeIndex = url.indexOf("://");
		int idx = url.indexOf('.');
		if (schemeIndex > 0 && idx > 0) {
			// 协议头须出现在第一个'.'之前
			if (schemeIndex <= idx) {
				ret = url.contains("://");
			}
		} else {
			ret = url.contains("://");
		}

		return ret;
	}
}
