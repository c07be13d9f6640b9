package com.tencent.lightapp.Tencent.util.text;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Decodes the Base64 part of an encoded-word file name ("=?UTF-8?B?...?=").
 */
public class Base64Decoder {

	/**
	 * Malformed input is rethrown as the checked UnsupportedEncodingException, keeping the
	 * original message.
	 */
	public static byte[] decode(String s) throws UnsupportedEncodingException {
		try {
			return Base64.decode(s, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// bad Base64: the caller falls back to the plain name
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}
}
