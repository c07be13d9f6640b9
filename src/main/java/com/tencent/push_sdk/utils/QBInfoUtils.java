/*
 * Builds the QUA identity string sent with requests and supplies the LC and LCID values it
 * includes. generateQua needs the QBPushService instance for a Context. It appends fixed version
 * constants, the core version, a screen-and-font token, the device name, the LCID and the Android
 * release. It also sets the shared mode to "P", which getMode then maps to a label. LC and LCID
 * are loaded on first read and cached in static fields.
 */
package com.tencent.push_sdk.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.push_sdk.service.QBPushService;
import com.tencent.push_sdk.wup.utils.StringUtils;

import java.util.HashMap;
import java.util.Properties;

/**
 * 公共信息获取
 */
public class QBInfoUtils {
	public static final String CHANNEL_NAME = ".channel";
	public static final String LC_CONFIG_FILE = "lc.conf";
	public static final String KEY_LC = "LC";
	public static final String KEY_LCID = "LCID";

	public final static String APP_NAME_VERSION_UA = "MQQBrowser/5.3";
	public final static String APP_VERSION_UA = "5.3";
	public final static String APP_VERSION_QUA = "53";
	public final static String APP_BUILD = "0835";

	private static final String TAG = "QBInfoUtils";
	private static String mLC = "";
	private static String mLCID = "";
	private static HashMap<String, String> mQuaMap = new HashMap<String, String>();
	private static String mQua = null;
	private static String mMode = "";

	/**
	 * Loads only while mLC is empty; loadConfig always leaves both values non-empty, so later
	 * calls return the cached value.
	 */
	public static String getLC() {
		if (StringUtils.isEmpty(mLC)) {
			loadConfig();
		}
		return mLC;
	}

	public static String getLCID() {
		if (StringUtils.isEmpty(mLCID)) {
			loadConfig();
		}

		return mLCID;
	}

	public static void loadConfig() {
		Properties props = null;
		if (null != props) {
			mLC = props.getProperty(KEY_LC);
			mLCID = props.getProperty(KEY_LCID);
		}

		// fall back to the default LC and LCID
		if (mLC == null || mLC.length() == 0)
			mLC = "7E5FF00E257D4CC";
		if (mLCID == null || mLCID.length() == 0)
			mLCID = "4602";
	}

	/**
	 * "A", "P" and "RC" match ignoring case, but Beta needs a leading uppercase "B", so "b1" comes
	 * back unchanged; any other value also passes through, such as the empty string held before
	 * generateQua first runs.
	 */
	public static String getMode() {
		if (mMode != null) {
			if (mMode.equalsIgnoreCase("A")) {
				return "Alpha";
			} else if (mMode.startsWith("B")) {
				return "Beta";
			} else if (mMode.equalsIgnoreCase("P")) {
				return "Preview";
			} else if (mMode.equalsIgnoreCase("RC")) {
				return "Release";
			} else {
				return mMode;
			}
		}

		return mMode;
	}

	public static String generateQua(boolean isUseX5, String mttCoreVersion,
			boolean isGaid, String maasAppName, String maasAppVersion) {
		// Without the service instance there is no Context to query the display, so an empty QUA
		// is returned.
		if (QBPushService.getInstance() == null)
			return "";

		StringBuilder builder = new StringBuilder();

		if (isUseX5) {
			builder.append("ADRQBX");
		} else {
			builder.append("ADRQB");
		}
		builder.append(APP_VERSION_QUA).append("_");

		// Side effect: the shared mode becomes "P", so getMode returns "Preview" from here on.
		mMode = "P";
		builder.append(mMode);
		builder.append("_")
				// app_name
				.append("MAPP").append("/")
				// app_build
				.append(APP_VERSION_QUA).append(APP_BUILD).append("&")
				.append("X5MTT").append("_").append("3").append("/")
				.append(mttCoreVersion).append("&")
				// mtt_mode
				.append("ADR").append("&");
		// resolution
		float defaultTextSize = 14f;

		Context appContext = QBPushService.getInstance()
				.getApplicationContext();
		WindowManager wm = (WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		String str4M = "国";

		Paint pFont = new Paint();
		pFont.setTextSize(defaultTextSize);
		Typeface tf = Typeface.create("", 0);

		pFont.setTypeface(tf);
		// Width in pixels of the one-character sample at 14px in the default typeface, truncated
		// to an int.
		int xi4M = (int) pFont.measureText(str4M);

		// Screen dimensions are divided by 16 and rounded, then written back to back with the
		// glyph width and no separator; for example 1080x1920 with a 14px glyph gives 68, 120 and
		// 14, so the token reads 6812014.
		builder.append(Math.round(width / 16.0)).append(Math.round(height / 16.0))
				.append(xi4M).append("&")
				// machine_name
				.append(DeviceUtils.getDeviceName()).append("&")
				// channel
				.append("0")
				.append("&")
				.append(getLCID())
				.append("&Android").append(Build.VERSION.RELEASE).append(" ").append("&V3");
		QBPushLog.d(TAG, "QUA = " + builder.toString());
		return builder.toString();
	}
}
