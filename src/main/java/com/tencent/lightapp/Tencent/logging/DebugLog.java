package com.tencent.lightapp.Tencent.logging;

import android.util.Log;

/**
 * Debug logging of the app; one switch governs all of it.
 */
public class DebugLog {
	public static boolean enabled = false;

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
