/*
 * Static wrappers that pass Base64 encoding and decoding straight to android.util.Base64 with the
 * caller's flags.
 */
package com.tencent.push_sdk.utils;

import android.util.Base64;

public class Base64Utils {

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}
}
