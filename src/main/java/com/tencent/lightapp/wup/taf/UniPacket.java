/*
 * Builds and parses a length-prefixed WUP packet that carries named values. put encodes each value
 * on its own and files the bytes under its name and a type string from typeName. encode writes
 * that name-to-type-to-bytes map into the envelope's sBuffer, serialises the envelope and puts the
 * total length in front. decode reverses this and replaces both the envelope and the map. get
 * rebuilds a value by making a template from its type string and reading the bytes against it.
 * encodeName sets the charset of every stream made by out and in.
 */
package com.tencent.lightapp.wup.taf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WUP packet (version 2): named values, each stored under its type name, carried in a
 * RequestPacket behind a 4-byte length prefix that counts itself.
 */
public class UniPacket {
    protected RequestPacket _package = new RequestPacket();
    /**
     * Maps each name to a map of type string to encoded bytes. put stores exactly one type per
     * name and replaces any earlier value under that name.
     */
    private HashMap<String, HashMap<String, byte[]>> data = new HashMap<String, HashMap<String, byte[]>>();
    private String encodeName = "UTF-8";
    /**
     * Only a successful decode assigns this.
     */
    private int packetSize = -1;

    /**
     * A template of string-keyed maps of string-keyed byte arrays: the shape decode reads sBuffer
     * with.
     */
    private static final Map<String, Map<String, byte[]>> DATA_PROTO = Map.of("", Map.of("", new byte[0]));

    public UniPacket() {
        // Every envelope this object builds carries version 2 until a decode replaces the
        // envelope.
        _package.iVersion = 2;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setRequestId(int requestId) {
        _package.iRequestId = requestId;
    }

    public void setServantName(String servantName) {
        _package.sServantName = servantName;
    }

    public void setFuncName(String funcName) {
        _package.sFuncName = funcName;
    }

    public String getServantName() {
        return _package.sServantName;
    }

    public String getFuncName() {
        return _package.sFuncName;
    }

    /**
     * The length of the packet last decoded; negative before any.
     */
    public int getPacketSize() {
        return packetSize;
    }

    private JceOutputStream out() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        return os;
    }

    private JceInputStream in(byte[] bs, int offset, int length) {
        JceInputStream is = new JceInputStream(bs, offset, length);
        is.setServerEncoding(encodeName);
        return is;
    }

    public <T> void put(String name, T value) {
        JceOutputStream os = out();
        // Each value is written at tag 0 on a fresh stream, so every stored blob is a single
        // self-contained field.
        os.write(value, 0);
        HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
        typed.put(typeName(value), os.toByteArray());
        data.put(name, typed);
    }

    public <T> T get(String name) {
        return get(name, false, null);
    }

    /**
     * Null when the name is absent or nothing was decoded; struct classes are resolved with the
     * loader given, else with this class's.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name, boolean flag, ClassLoader loader) {
        HashMap<String, byte[]> typed = data.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        // Uses the first type entry. put leaves exactly one, but a decoded map may hold several,
        // and then the HashMap's iteration order decides.
        Map.Entry<String, byte[]> e = typed.entrySet().iterator().next();
        // For example, a stored type of "list<int32>" yields an ArrayList holding 0 as the
        // template.
        Object proto = template(e.getKey(), loader != null ? loader : UniPacket.class.getClassLoader());
        return (T) in(e.getValue(), 0, e.getValue().length).read(proto, 0, true);
    }

    public byte[] encode() {
        // Both names are checked before anything is written, so a failed check leaves sBuffer as
        // it was.
        if (_package.sServantName == null || _package.sServantName.isEmpty()
                || _package.sFuncName == null || _package.sFuncName.isEmpty()) {
            throw new IllegalArgumentException("servantName and funcName must be set");
        }
        JceOutputStream os = out();
        os.write(data, 0);
        // sBuffer is rebuilt on every encode, so it includes all values put up to this call.
        _package.sBuffer = os.toByteArray();
        os = out();
        _package.writeTo(os);
        byte[] body = os.toByteArray();
        // The prefix counts its own 4 bytes: a 96-byte envelope gives a 100-byte array that starts
        // 00 00 00 64, because ByteBuffer is big-endian by default.
        return ByteBuffer.allocate(body.length + 4).putInt(body.length + 4).put(body).array();
    }

    /**
     * Decodes the first packet of bs; getPacketSize() then tells where the next one starts.
     */
    @SuppressWarnings("unchecked")
    public void decode(byte[] bs) {
        if (bs.length < 4) {
            throw new JceDecodeException("packet too short: " + bs.length);
        }
        int size = ByteBuffer.wrap(bs).getInt();
        // size covers the whole packet, prefix included, so it must be at least 4 and fit inside
        // bs. Bytes after size are allowed; getPacketSize then marks where the next packet begins.
        if (size < 4 || size > bs.length) {
            throw new JceDecodeException("invalid packet size: " + size);
        }
        RequestPacket p = new RequestPacket();
        // The envelope is read starting just after the prefix, over size - 4 bytes.
        p.readFrom(in(bs, 4, size - 4));
        // data, _package and packetSize are assigned only after both reads have returned, so a
        // decode that throws leaves the earlier state intact.
        data = (HashMap<String, HashMap<String, byte[]>>) in(p.sBuffer, 0, p.sBuffer.length).read(DATA_PROTO, 0, true);
        _package = p;
        packetSize = size;
    }

    private static String typeName(Object o) {
        if (o instanceof Integer) return "int32";
        if (o instanceof Boolean) return "bool";
        if (o instanceof Byte) return "char";
        if (o instanceof Short) return "short";
        if (o instanceof Long) return "int64";
        if (o instanceof Float) return "float";
        if (o instanceof Double) return "double";
        if (o instanceof String) return "string";
        if (o instanceof byte[]) return "list<char>";
        if (o instanceof List) {
            List<?> l = (List<?>) o;
            // The element type comes from the first element only. An empty list is named
            // "list<?>", and template turns "?" into a null element.
            return "list<" + (l.isEmpty() ? "?" : typeName(l.get(0))) + ">";
        }
        if (o instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (m.isEmpty()) {
                return "map<?,?>";
            }
            Map.Entry<?, ?> e = m.entrySet().iterator().next();
            return "map<" + typeName(e.getKey()) + "," + typeName(e.getValue()) + ">";
        }
        // Any other class, a JceStruct for example, is named by its fully qualified class name,
        // which template later loads by reflection.
        return o.getClass().getName();
    }

    // A value of the named type, the template get() decodes with; null for an unknown element type.
    private static Object template(String type, ClassLoader loader) {
        switch (type) {
            case "int32": return 0;
            case "bool": return false;
            case "char": return (byte) 0;
            case "short": return (short) 0;
            case "int64": return 0L;
            case "float": return 0f;
            case "double": return 0d;
            case "string": return "";
            case "list<char>": return new byte[0];
            case "?": return null;
        }
        if (type.startsWith("list<")) {
            ArrayList<Object> list = new ArrayList<Object>();
            // Removes "list<" and the final ">", so "list<string>" gives "string".
            list.add(template(type.substring(5, type.length() - 1), loader));
            return list;
        }
        if (type.startsWith("map<")) {
            String kv = type.substring(4, type.length() - 1);
            // Finds the comma at nesting depth 0, so nested types split correctly. In
            // "map<string,map<int32,bool>>", kv is "string,map<int32,bool>" and the split falls
            // after "string".
            int depth = 0, i = 0;
            for (; i < kv.length(); i++) {
                char c = kv.charAt(i);
                if (c == '<') depth++;
                else if (c == '>') depth--;
                else if (c == ',' && depth == 0) break;
            }
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put(template(kv.substring(0, i), loader), template(kv.substring(i + 1), loader));
            return map;
        }
        try {
            // The class needs an accessible no-argument constructor. Any failure to load or build
            // it is wrapped in ObjectCreateException.
            return Class.forName(type, true, loader).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ObjectCreateException(e);
        }
    }
}
