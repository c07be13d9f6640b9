/*
 * Each read method first calls at(). at() walks forward from the current position, skipping fields
 * with smaller tags through skipField, and stops at the struct's end or a larger tag. So fields
 * must be read in ascending tag order, and a field that was skipped cannot be read later. The
 * matched head's type then decides the decoding in num, real, string, bytes or struct, with
 * ZERO_TAG giving 0 for numbers. Every length and element count passes through len(), which
 * rejects values outside the remaining bytes. Nested structs are read by this same stream, and
 * their unknown trailing fields are skipped.
 */
package com.tencent.lightapp.wup.taf;

import static com.tencent.lightapp.wup.taf.JceStruct.*;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads fields written by JceOutputStream. An absent optional field gives the default passed in
 * (primitives) or null (objects); an absent required one throws JceDecodeException.
 */
public class JceInputStream {
    private final ByteBuffer bs;
    private Charset charset = StandardCharsets.UTF_8;
    // The head last read or peeked.
    private int type, tag;

    public JceInputStream(byte[] bs) {
        // ByteBuffer.wrap uses big-endian order, so getShort, getInt, getLong and the floating
        // reads decode most significant byte first.
        this.bs = ByteBuffer.wrap(bs);
    }

    JceInputStream(byte[] bs, int offset, int length) {
        // Reads start at offset and cannot go past offset + length, because that is the buffer's
        // limit.
        this.bs = ByteBuffer.wrap(bs, offset, length);
    }

    public void setServerEncoding(String encoding) {
        // Strings read after this call use the given charset; Charset.forName throws for a name it
        // does not know.
        charset = Charset.forName(encoding);
    }

    private void readHead(ByteBuffer b) {
        // The head byte holds the type in its low 4 bits and the tag in its high 4 bits. Example:
        // 0x23 is tag 2, type 3. A tag nibble of 15 means the real tag is in the next byte, so
        // 0xF0 followed by 0x14 is tag 20, type 0.
        int h = b.get() & 0xFF;
        type = h & 15;
        tag = h >> 4;
        if (tag == 15) {
            tag = b.get() & 0xFF;
        }
    }

    // Skips earlier fields; true with the head consumed when the tag is found.
    private boolean skipToTag(int n) {
        while (bs.hasRemaining()) {
            // The head is parsed on a duplicate, so a struct end or a later tag is left unread for
            // the enclosing reader. type and tag still hold the peeked values afterwards.
            ByteBuffer peek = bs.duplicate();
            readHead(peek);
            if (type == STRUCT_END || tag > n) {
                return false;
            }
            // The head is consumed only after the checks pass; on a match the position sits at the
            // value.
            bs.position(peek.position());
            if (tag == n) {
                return true;
            }
            skipField(type);
        }
        return false;
    }

    private void skipField(int t) {
        switch (t) {
            case BYTE: skip(1); break;
            case SHORT: skip(2); break;
            case INT: case FLOAT: skip(4); break;
            case LONG: case DOUBLE: skip(8); break;
            // A STRING1 has a 1-byte unsigned length and a STRING4 a 4-byte length, each followed
            // by that many bytes.
            case STRING1: skip(bs.get() & 0xFF); break;
            case STRING4: skip(bs.getInt()); break;
            // A map holds size key/value pairs, so twice the size in headed values is skipped.
            case MAP: for (int i = readSize() * 2; i > 0; i--) skipNext(); break;
            case LIST: for (int i = readSize(); i > 0; i--) skipNext(); break;
            // A simple list has an element head, a size, and then that many raw bytes.
            case SIMPLE_LIST: readHead(bs); skip(readSize()); break;
            case STRUCT_BEGIN: skipToStructEnd(); break;
            case STRUCT_END: case ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type: " + t);
        }
    }

    private void skip(int n) {
        bs.position(bs.position() + len(n));
    }

    private void skipNext() {
        readHead(bs);
        skipField(type);
    }

    // Skips the fields a newer peer added, then the struct's end.
    private void skipToStructEnd() {
        int t;
        // Keeps skipping headed fields, nested ones included, until the matching STRUCT_END has
        // been consumed.
        do {
            readHead(bs);
            t = type;
            skipField(t);
        } while (t != STRUCT_END);
    }

    private int len(int n) {
        // Guards every length, so a corrupt count cannot move the position past the limit or
        // allocate an oversized array.
        if (n < 0 || n > bs.remaining()) {
            throw new JceDecodeException("invalid length: " + n);
        }
        return n;
    }

    private int readSize() {
        // A size is itself encoded as a required integer field with tag 0.
        return len(read(0, 0, true));
    }

    private boolean at(int tag, boolean req) {
        if (skipToTag(tag)) {
            return true;
        }
        if (req) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
        return false;
    }

    private void need(int t) {
        if (type != t) {
            throw mismatch();
        }
    }

    private JceDecodeException mismatch() {
        return new JceDecodeException("type mismatch, tag: " + tag + ", type: " + type);
    }

    // An integer whose type is at most max.
    private long num(int max) {
        // A ZERO_TAG field carries no bytes and stands for 0.
        if (type == ZERO_TAG) {
            return 0;
        }
        // A stored type code above max is a type mismatch.
        if (type > max) {
            throw mismatch();
        }
        switch (type) {
            case BYTE: return bs.get();
            case SHORT: return bs.getShort();
            case INT: return bs.getInt();
            default: return bs.getLong();
        }
    }

    private double real(int max) {
        if (type == ZERO_TAG) {
            return 0;
        }
        // A DOUBLE is accepted only when max is DOUBLE; otherwise the field must be a FLOAT.
        if (type == DOUBLE && max == DOUBLE) {
            return bs.getDouble();
        }
        need(FLOAT);
        return bs.getFloat();
    }

    private String string() {
        int n;
        if (type == STRING1) {
            n = bs.get() & 0xFF;
        } else {
            need(STRING4);
            n = bs.getInt();
        }
        byte[] b = new byte[len(n)];
        bs.get(b);
        return new String(b, charset);
    }

    private byte[] bytes() {
        // The compact form has an element head that must be BYTE, then a size, then the raw bytes
        // in a single copy.
        if (type == SIMPLE_LIST) {
            readHead(bs);
            need(BYTE);
            byte[] b = new byte[readSize()];
            bs.get(b);
            return b;
        }
        need(LIST);
        byte[] b = new byte[readSize()];
        for (int i = 0; i < b.length; i++) {
            // The general list form stores each byte as its own required field with tag 0.
            b[i] = read(b[0], 0, true);
        }
        return b;
    }

    private JceStruct struct(JceStruct proto) {
        need(STRUCT_BEGIN);
        JceStruct s;
        try {
            // A fresh instance of proto's class is made through its no-argument constructor; proto
            // itself is used only for its type.
            s = proto.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ObjectCreateException(e);
        }
        s.readFrom(this);
        // After readFrom takes the fields it knows, this skips any later fields and the struct's
        // end.
        skipToStructEnd();
        return s;
    }

    public boolean read(boolean d, int tag, boolean req) {
        // Stored as a byte: any non-zero value reads as true, and the default maps to 1 or 0.
        return read((byte) (d ? 1 : 0), tag, req) != 0;
    }

    public byte read(byte d, int tag, boolean req) {
        return at(tag, req) ? (byte) num(BYTE) : d;
    }

    public short read(short d, int tag, boolean req) {
        return at(tag, req) ? (short) num(SHORT) : d;
    }

    public int read(int d, int tag, boolean req) {
        return at(tag, req) ? (int) num(INT) : d;
    }

    public long read(long d, int tag, boolean req) {
        return at(tag, req) ? num(LONG) : d;
    }

    public float read(float d, int tag, boolean req) {
        return at(tag, req) ? (float) real(FLOAT) : d;
    }

    public String readString(int tag, boolean req) {
        return at(tag, req) ? string() : null;
    }

    public byte[] read(byte[] proto, int tag, boolean req) {
        return at(tag, req) ? bytes() : null;
    }

    public JceStruct read(JceStruct proto, int tag, boolean req) {
        return at(tag, req) ? struct(proto) : null;
    }

    /**
     * Reads a value shaped like proto: a boxed number, String, byte[], struct, list (as ArrayList,
     * its first element the element template) or map (as HashMap, its first entry the template).
     */
    public Object read(Object proto, int tag, boolean req) {
        if (!at(tag, req)) {
            return null;
        }
        if (proto instanceof Boolean) return num(BYTE) != 0;
        if (proto instanceof Byte) return (byte) num(BYTE);
        if (proto instanceof Short) return (short) num(SHORT);
        if (proto instanceof Integer) return (int) num(INT);
        if (proto instanceof Long) return num(LONG);
        if (proto instanceof Float) return (float) real(FLOAT);
        if (proto instanceof Double) return real(DOUBLE);
        if (proto instanceof String) return string();
        if (proto instanceof byte[]) return bytes();
        if (proto instanceof JceStruct) return struct((JceStruct) proto);
        if (proto instanceof List) {
            need(LIST);
            ArrayList<Object> list = new ArrayList<>();
            for (int i = readSize(); i > 0; i--) {
                // Every element is read as a required tag-0 field shaped like the template's first
                // element.
                list.add(read(((List<?>) proto).get(0), 0, true));
            }
            return list;
        }
        if (proto instanceof Map) {
            need(MAP);
            HashMap<Object, Object> map = new HashMap<>();
            for (int i = readSize(); i > 0; i--) {
                Map.Entry<?, ?> e = ((Map<?, ?>) proto).entrySet().iterator().next();
                // Each key is read at tag 0 and each value at tag 1, both required and both shaped
                // like the template's first entry.
                map.put(read(e.getKey(), 0, true), read(e.getValue(), 1, true));
            }
            return map;
        }
        throw new JceDecodeException("read object error: unsupported type " + proto.getClass());
    }
}
