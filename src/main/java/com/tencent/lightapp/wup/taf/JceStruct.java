package com.tencent.lightapp.wup.taf;

/**
 * Base of every JCE struct: fields are written and read by tag.
 */
public abstract class JceStruct implements java.io.Serializable {
    // Wire types, the low nibble of a field head.
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6, STRING4 = 7,
            MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO_TAG = 12, SIMPLE_LIST = 13;

    /**
     * writeTo and readFrom must use the same tags in ascending order, since the reader only scans
     * forward.
     */
    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    /**
     * Strings are encoded as UTF-8, the stream default.
     */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
