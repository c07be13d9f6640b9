/*
 * Serialises values into an in-memory buffer in the JCE tag-and-type wire format. Each public
 * write emits a one- or two-byte head through writeHead, then a big-endian payload through raw.
 * Containers and structs recurse into the same writers, so one buffer holds the whole nested
 * encoding. A charset set by setServerEncoding affects only strings written after it.
 */
package com.tencent.lightapp.wup.taf;

import static com.tencent.lightapp.wup.taf.JceStruct.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes fields as a head (tag and type) and a big-endian payload.
 */
public class JceOutputStream {
    private final ByteArrayOutputStream bs = new ByteArrayOutputStream(128);
    private Charset charset = StandardCharsets.UTF_8;

    public void setServerEncoding(String encoding) {
        // Charset.forName throws for an unknown name, and the previous charset then stays in
        // place.
        charset = Charset.forName(encoding);
    }

    public byte[] toByteArray() {
        return bs.toByteArray();
    }

    private void writeHead(int type, int tag) {
        // Tags 0 to 14 share one byte with the type, for example tag 3 with INT (2) gives 0x32.
        // Tag 15 and up write 0xF as an escape nibble and the tag in a second byte, so tag 20 with
        // INT gives 0xF2, 0x14.
        if (tag < 15) {
            bs.write(tag << 4 | type);
        } else if (tag < 256) {
            bs.write(0xF0 | type);
            bs.write(tag);
        } else {
            throw new JceEncodeException("tag is too large: " + tag);
        }
    }

    /**
     * Writes the low n bytes of v, most significant first: v=0x1234 and n=2 give 0x12 then 0x34.
     * ByteArrayOutputStream.write keeps only the low 8 bits of each shifted value.
     */
    private void raw(long v, int n) {
        for (int i = n - 1; i >= 0; i--) {
            bs.write((int) (v >>> (8 * i)));
        }
    }

    public void write(boolean b, int tag) {
        // A boolean goes out as the number 0 or 1, so false becomes a bare ZERO_TAG head.
        write(b ? 1 : 0, tag);
    }

    // byte, short and int land here too; each number takes the smallest type that holds it.
    public void write(long n, int tag) {
        if (n == 0) {
            writeHead(ZERO_TAG, tag);
        } else if (n == (byte) n) {
            writeHead(BYTE, tag);
            raw(n, 1);
        } else if (n == (short) n) {
            writeHead(SHORT, tag);
            raw(n, 2);
        } else if (n == (int) n) {
            writeHead(INT, tag);
            raw(n, 4);
        } else {
            writeHead(LONG, tag);
            raw(n, 8);
        }
    }

    public void write(float f, int tag) {
        writeHead(FLOAT, tag);
        raw(Float.floatToIntBits(f), 4);
    }

    public void write(String s, int tag) {
        byte[] b = s.getBytes(charset);
        // The limit counts encoded bytes, not chars: up to 255 bytes take a one-byte length, and
        // 300 bytes switch to STRING4 with a 4-byte length.
        if (b.length > 255) {
            writeHead(STRING4, tag);
            raw(b.length, 4);
        } else {
            writeHead(STRING1, tag);
            bs.write(b.length);
        }
        bs.write(b, 0, b.length);
    }

    public void write(byte[] b, int tag) {
        // The element head BYTE at tag 0 comes first, then the length as a tagged number at tag 0,
        // then the raw bytes. For an empty array the length is a bare ZERO_TAG head.
        writeHead(SIMPLE_LIST, tag);
        writeHead(BYTE, 0);
        write(b.length, 0);
        bs.write(b, 0, b.length);
    }

    public void write(JceStruct s, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        s.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public <T> void write(Collection<T> c, int tag) {
        writeHead(LIST, tag);
        write(c.size(), 0);
        for (T o : c) {
            write(o, 0);
        }
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        writeHead(MAP, tag);
        write(m.size(), 0);
        for (Map.Entry<K, V> e : m.entrySet()) {
            write(e.getKey(), 0);
            // Each entry writes its key at tag 0 and its value at tag 1, in the map's iteration
            // order.
            write(e.getValue(), 1);
        }
    }

    // List elements, map entries and UniPacket values: dispatch on the runtime class.
    void write(Object o, int tag) {
        if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) {
            // Byte, Short, Integer and Long all widen to the long writer, so a boxed 5 encodes as
            // BYTE 0x05 whatever its class.
            write(((Number) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            writeHead(DOUBLE, tag);
            raw(Double.doubleToLongBits((Double) o), 8);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else {
            // null and any class not listed, such as Character, end here.
            throw new JceEncodeException("write object error: unsupported type " + (o == null ? null : o.getClass()));
        }
    }
}
