package com.tencent.push_sdk.wup.utils;

import android.util.Log;

import com.tencent.lightapp.wup.taf.JceStruct;
import com.tencent.push_sdk.utils.QBPushLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Log front end of the WUP and network layers; writes through QBPushLog.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		QBPushLog.d(tag, msg);
	}

	public static void e(String tag, Throwable t) {
		QBPushLog.e(tag, Log.getStackTraceString(t));
	}

	/**
	 * Readable form of a JCE struct (its public fields), a list or a byte array, for the logs.
	 */
	public static String toString(Object o) {
		if (o instanceof byte[]) {
			return ByteUtils.toHexStr((byte[]) o);
		}
		if (o instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) o) {
				sb.append(sb.length() > 1 ? ", " : "").append(toString(item));
			}
			return sb.append(']').toString();
		}
		if (!(o instanceof JceStruct)) {
			return String.valueOf(o);
		}
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
		for (Field f : o.getClass().getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				try {
					sb.append(f.getName()).append('=').append(toString(f.get(o))).append(' ');
				} catch (IllegalAccessException e) {
				}
			}
		}
		return sb.append('}').toString();
	}
}
