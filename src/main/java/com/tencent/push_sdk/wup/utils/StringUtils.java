package com.tencent.push_sdk.wup.utils;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isStringEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Returns def when s is null or not a number.
	 */
	public static long parseLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static String removeHeadSpace(String s) {
		int i = 0;
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return s.substring(i);
	}
}
