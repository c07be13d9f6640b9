package com.tencent.lightapp.Tencent.util.text;

/**
 * Makes a header file name usable as a file name: characters a file system refuses become '_'.
 */
public class StringConverter {

	public static String convert(String s) {
		return s.replaceAll("[/\\\\:*?\"<>|\\p{Cntrl}]", "_");
	}
}
