/*
 * Static helpers for decoding a bitmap from bytes, reading a millisecond tick, and reading or
 * writing values in Settings.System.
 */
package com.tencent.push_sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

/**
 *
 * 位图数据处理工具类
 */
public class Utilities {
	private static final String TAG = "Utilities";

	/**
	 * @param bitmapData
	 * @return bitmap 由二进制数据转化为位图
	 */
	public static Bitmap getBitmap(byte[] bitmapData) {
		Bitmap bitmapIcon = null;

		// Null or empty input, an undecodable array, or a caught OutOfMemoryError all yield null,
		// so callers must check the result.
		if (bitmapData != null && bitmapData.length > 0) {
			try {
				bitmapIcon = BitmapFactory.decodeByteArray(bitmapData, 0,
						bitmapData.length);
			} catch (OutOfMemoryError e) {
				QBPushLog.d(TAG, "out of memory happened, stack: ");
				e.printStackTrace();
			}
		}

		return bitmapIcon;
	}

	public static long getMilliTimeTicks() {
		// Based on System.nanoTime, so it is monotonic but has no fixed origin; only the
		// difference between two calls is meaningful.
		return (long) (1e-6 * System.nanoTime());
	}
	
	/**
	 * @param context
	 * @param settingName
	 * @return the system setting value of the String type.
	 * */
	public static String getGlobalSettingInString(Context context, String settingName) {
		return Settings.System.getString(context.getContentResolver(), settingName);
	}
	
	public static boolean putGlobalSettingInString(Context context, String key, String value) {
		return Settings.System.putString(context.getContentResolver(), key, value);
	}
	
	public static int getGlobalSettingInInt(Context context, String settingname) {
		// Returns -1 when the setting does not exist or does not parse as an integer.
		return Settings.System.getInt(context.getContentResolver(), settingname, -1);
	}
	
	public static boolean putGlobalSettingInInt(Context context, String key, int value) {
		return Settings.System.putInt(context.getContentResolver(), key, value);
	}
}
