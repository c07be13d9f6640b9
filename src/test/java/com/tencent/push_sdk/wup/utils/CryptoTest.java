/*
 * Checks that TEACoding and DesUtils round-trip data: TEA over every padding length, with null for
 * a wrong key, a corrupted block or a short input, and single and triple DES in both directions.
 */
package com.tencent.push_sdk.wup.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;

public class CryptoTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void teaRoundTripsEveryPaddingAndRejectsBadInput() {
        TEACoding tea = new TEACoding(KEY);
        // Lengths 0 to 17 cover an empty input and every remainder mod 8, and each output must be
        // a whole number of 8-byte blocks.
        for (int len = 0; len <= 17; len++) {
            byte[] data = new byte[len];
            Arrays.fill(data, (byte) (len + 1));
            byte[] enc = tea.encode(data);
            assertEquals(0, enc.length % 8);
            assertArrayEquals(data, tea.decode(enc));
        }
        byte[] enc = tea.encode("push".getBytes());
        // Decoding with a different key gives null, not garbage bytes.
        assertNull(new TEACoding(new byte[16]).decode(enc));
        // Flipping one bit of the last byte must make decode return null.
        enc[enc.length - 1] ^= 1;
        assertNull(tea.decode(enc));
        // Three bytes is not a whole 8-byte block and is rejected.
        assertNull(tea.decode(new byte[] { 1, 2, 3 }));
    }

    @Test
    public void desAndTripleDesRoundTrip() throws Exception {
        byte[] data = "push statistics".getBytes();
        // Mode 1 encrypts and mode 0 decrypts. The 15-byte text is padded to 16, the next multiple
        // of the 8-byte block.
        byte[] enc = DesUtils.desEncrypt(new byte[8], data, 1);
        assertEquals(16, enc.length);
        assertArrayEquals(data, DesUtils.desEncrypt(new byte[8], enc, 0));
        byte[] key24 = new byte[24];
        byte[] guid = new byte[16];
        Arrays.fill(guid, (byte) 7);
        // A 24-byte key for triple DES. The 16-byte GUID must decrypt back exactly.
        byte[] validation = DesUtils.des3Encrypt(key24, guid, Cipher.ENCRYPT_MODE);
        assertArrayEquals(guid, DesUtils.des3Encrypt(key24, validation, Cipher.DECRYPT_MODE));
    }
}
