package com.tencent.push_sdk.wup.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * TEA (16 rounds) over 8-byte blocks chained with the previous block. The padded plaintext is a
 * header byte (random | pad count), pad and 2 salt random bytes, the data and 7 zero bytes.
 */
public class TEACoding {
	private static final int DELTA = 0x9E3779B9;
	private static final Random RANDOM = new SecureRandom();

	private final int[] mKey = new int[4];

	public TEACoding(byte[] key) {
		for (int i = 0; i < 4; i++) {
			mKey[i] = getInt(key, i * 4);
		}
	}

	public byte[] encode(byte[] data) {
		int pad = (8 - (data.length + 10) % 8) % 8;
		byte[] plain = new byte[data.length + 10 + pad];
		RANDOM.nextBytes(plain);
		plain[0] = (byte) ((plain[0] & 0xF8) | pad);
		System.arraycopy(data, 0, plain, 3 + pad, data.length);
		for (int i = plain.length - 7; i < plain.length; i++) {
			plain[i] = 0;
		}
		byte[] out = new byte[plain.length];
		byte[] mixed = new byte[8];
		byte[] prevMixed = new byte[8];
		for (int off = 0; off < plain.length; off += 8) {
			// a block is xored with the previous cipher block before the cipher and with the
			// previous block's cipher input after it
			for (int i = 0; i < 8; i++) {
				mixed[i] = (byte) (plain[off + i] ^ (off > 0 ? out[off - 8 + i] : 0));
			}
			long c = cipher(getInt(mixed, 0), getInt(mixed, 4), true);
			for (int i = 0; i < 8; i++) {
				out[off + i] = (byte) ((c >>> (56 - 8 * i)) ^ prevMixed[i]);
			}
			byte[] t = prevMixed;
			prevMixed = mixed;
			mixed = t;
		}
		return out;
	}

	/**
	 * Returns null when data is not a valid encoding under this key.
	 */
	public byte[] decode(byte[] data) {
		if (data == null || data.length < 16 || data.length % 8 != 0) {
			return null;
		}
		byte[] plain = new byte[data.length];
		byte[] mixed = new byte[8];
		for (int off = 0; off < data.length; off += 8) {
			for (int i = 0; i < 8; i++) {
				mixed[i] = (byte) (data[off + i] ^ mixed[i]);
			}
			long m = cipher(getInt(mixed, 0), getInt(mixed, 4), false);
			for (int i = 0; i < 8; i++) {
				mixed[i] = (byte) (m >>> (56 - 8 * i));
				plain[off + i] = (byte) (mixed[i] ^ (off > 0 ? data[off - 8 + i] : 0));
			}
		}
		int start = 3 + (plain[0] & 7);
		int end = plain.length - 7;
		if (start > end) {
			return null;
		}
		for (int i = end; i < plain.length; i++) {
			if (plain[i] != 0) {
				return null;
			}
		}
		byte[] out = new byte[end - start];
		System.arraycopy(plain, start, out, 0, out.length);
		return out;
	}

	private long cipher(int y, int z, boolean encrypt) {
		int sum = encrypt ? 0 : DELTA << 4;
		for (int i = 0; i < 16; i++) {
			if (encrypt) {
				sum += DELTA;
				y += ((z << 4) + mKey[0]) ^ (z + sum) ^ ((z >>> 5) + mKey[1]);
				z += ((y << 4) + mKey[2]) ^ (y + sum) ^ ((y >>> 5) + mKey[3]);
			} else {
				z -= ((y << 4) + mKey[2]) ^ (y + sum) ^ ((y >>> 5) + mKey[3]);
				y -= ((z << 4) + mKey[0]) ^ (z + sum) ^ ((z >>> 5) + mKey[1]);
				sum -= DELTA;
			}
		}
		return ((long) y << 32) | (z & 0xFFFFFFFFL);
	}

	private static int getInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}
}
