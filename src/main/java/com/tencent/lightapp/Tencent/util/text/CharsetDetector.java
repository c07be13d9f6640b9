package com.tencent.lightapp.Tencent.util.text;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Tells the encoding of a header file name: 2 (GBK) for bytes that are not valid UTF-8, else 1 (UTF-8).
 */
public class CharsetDetector {

	public static int detect(byte[] bytes) {
		try {
			// A fresh decoder reports malformed or truncated sequences instead of replacing them;
			// an empty array counts as UTF-8 (1).
			StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
			return 1;
		} catch (CharacterCodingException e) {
			return 2;
		}
	}
}
