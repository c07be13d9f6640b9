package com.tencent.lightapp.Tencent.util.text;

/**
 * Makes a header file name usable as a file name: characters a file system refuses become '_';
 * '/' stays, since the caller keeps only the part after the last one.
 */
public class StringConverter {

	public static String convert(String s) {
		// \p{Cntrl} covers ASCII controls only; "a:b?.txt" becomes "a_b_.txt".
		return s.replaceAll("[\\\\:*?\"<>|\\p{Cntrl}]", "_");
	}
}
