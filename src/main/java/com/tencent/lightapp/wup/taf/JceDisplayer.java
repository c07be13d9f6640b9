package com.tencent.lightapp.wup.taf;

import java.util.Arrays;

/**
 * Appends a struct's fields to a StringBuilder for logging: one "name: value" line per field, or
 * values separated by '|' in the simple form.
 */
public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    /**
     * level is the tab count before each display line; level 2 gives "\t\tname: value\n".
     */
    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private static String text(Object value) {
        // Byte arrays print their elements, e.g. "[1, 2]"; null prints "null".
        return value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value);
    }

    public JceDisplayer display(Object value, String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append(fieldName).append(": ").append(text(value)).append('\n');
        return this;
    }

    /** Appends the value, and a '|' after it when sep is set (every field but the last). */
    public JceDisplayer displaySimple(Object value, boolean sep) {
        sb.append(text(value));
        if (sep) {
            sb.append('|');
        }
        return this;
    }
}
