package com.tencent.lightapp.wup.taf;

import java.util.Arrays;
import java.util.Objects;

public final class JceUtil {
    /**
     * Field comparison for the structs' equals; byte arrays compare by content.
     */
    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; a byte array never equals a non-array.
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return Objects.equals(a, b);
    }
}
