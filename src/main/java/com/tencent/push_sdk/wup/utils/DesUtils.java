package com.tencent.push_sdk.wup.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES and triple DES, ECB with PKCS5 padding.
 */
public class DesUtils {
	// placeholder key for the MAC address, like the other keys of the SDK
	public static final byte[] MAC_KEY = { 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Single DES: flag 1 encrypts, 0 decrypts; the key is cut or zero-padded to 8 bytes. Null on
	 * failure.
	 */
	public static byte[] desEncrypt(byte[] key, byte[] data, int flag) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(flag == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
			return c.doFinal(data);
		} catch (Exception e) {
			LogUtils.e("DesUtils", e);
			return null;
		}
	}

	/**
	 * Triple DES with a 24-byte key; cipherMode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
	 */
	public static byte[] des3Encrypt(byte[] key, byte[] data, int cipherMode) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(cipherMode, new SecretKeySpec(key, "DESede"));
		return c.doFinal(data);
	}
}
