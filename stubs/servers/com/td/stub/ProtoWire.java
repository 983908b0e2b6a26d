/*
 * Stand-in helper for the IM server's protobuf side (used by ImServerStub, which stands in for the IM
 * server): reads and writes protobuf wire format by field number with protobuf-lite's
 * CodedInputStream/CodedOutputStream, so the stand-in needs none of the app's generated classes.
 * Field numbers are those of src/main/proto/*.proto and of com.td.ispirit2019.proto.Group.
 */
package com.td.stub;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes and encodes protobuf wire bytes by field number with protobuf-lite's coded streams.
 * parse reads tags until tag 0, storing varints and both fixed widths as Long and length-delimited
 * fields as byte arrays under their field number in a Fields. The typed getters of Fields return
 * the last value stored for a field, or 0, false, an empty array or an empty list when the field
 * is absent or holds another kind. Writer appends every field to one CodedOutputStream, and
 * toByteArray flushes it first, so a nested message is built in its own Writer and passed to
 * message. Each IOException raised while writing is rethrown as IllegalStateException.
 */
public final class ProtoWire {

    private ProtoWire() {
    }

    /** A parsed message: every value of each field number, in order. */
    public static final class Fields {
        private final Map<Integer, List<Object>> values = new LinkedHashMap<>();

        void add(int field, Object value) {
            values.computeIfAbsent(field, k -> new ArrayList<>()).add(value);
        }

        public List<Object> all(int field) {
            List<Object> list = values.get(field);
            return list == null ? Collections.emptyList() : list;
        }

        private Object last(int field) {
            List<Object> list = values.get(field);
            return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
        }

        public long varint(int field) {
            Object v = last(field);
            return v instanceof Long ? (Long) v : 0L;
        }

        public int int32(int field) {
            return (int) varint(field);
        }

        public boolean bool(int field) {
            return varint(field) != 0;
        }

        public double dbl(int field) {
            Object v = last(field);
            return v instanceof Long ? Double.longBitsToDouble((Long) v) : 0.0;
        }

        public byte[] bytes(int field) {
            Object v = last(field);
            return v instanceof byte[] ? (byte[]) v : new byte[0];
        }

        public String string(int field) {
            return new String(bytes(field), StandardCharsets.UTF_8);
        }

        public Fields message(int field) throws IOException {
            return parse(bytes(field));
        }

        public List<byte[]> bytesList(int field) {
            List<byte[]> out = new ArrayList<>();
            for (Object v : all(field)) {
                if (v instanceof byte[]) {
                    out.add((byte[]) v);
                }
            }
            return out;
        }

        /** A repeated varint field, packed or not. */
        public List<Long> varints(int field) throws IOException {
            List<Long> out = new ArrayList<>();
            for (Object v : all(field)) {
                if (v instanceof Long) {
                    out.add((Long) v);
                } else if (v instanceof byte[]) {
                    CodedInputStream in = CodedInputStream.newInstance((byte[]) v);
                    while (!in.isAtEnd()) {
                        out.add(in.readRawVarint64());
                    }
                }
            }
            return out;
        }
    }

    public static Fields parse(byte[] data) throws IOException {
        Fields fields = new Fields();
        CodedInputStream in = CodedInputStream.newInstance(data);
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return fields;
            }
            int field = WireFormat.getTagFieldNumber(tag);
            switch (WireFormat.getTagWireType(tag)) {
                case WireFormat.WIRETYPE_VARINT:
                    fields.add(field, in.readRawVarint64());
                    break;
                case WireFormat.WIRETYPE_FIXED64:
                    fields.add(field, in.readRawLittleEndian64());
                    break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                    fields.add(field, in.readByteArray());
                    break;
                case WireFormat.WIRETYPE_FIXED32:
                    fields.add(field, (long) in.readRawLittleEndian32());
                    break;
                default:
                    if (!in.skipField(tag)) {
                        return fields;
                    }
            }
        }
    }

    /** Writes a message field by field; proto3 defaults (0, empty) are left out like protoc does. */
    public static final class Writer {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final CodedOutputStream out = CodedOutputStream.newInstance(buffer);

        public Writer varint(int field, long value) {
            if (value != 0) {
                try {
                    out.writeUInt64(field, value);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return this;
        }

        public Writer bool(int field, boolean value) {
            return varint(field, value ? 1 : 0);
        }

        public Writer dbl(int field, double value) {
            if (value != 0) {
                try {
                    out.writeDouble(field, value);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return this;
        }

        public Writer bytes(int field, byte[] value) {
            if (value != null && value.length > 0) {
                try {
                    out.writeByteArray(field, value);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return this;
        }

        public Writer string(int field, String value) {
            return bytes(field, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
        }

        /** An embedded message; written even when empty, as a set sub-message is. */
        public Writer message(int field, Writer value) {
            try {
                out.writeByteArray(field, value.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** A repeated bytes field, one entry each. */
        public Writer bytesList(int field, List<byte[]> values) {
            for (byte[] v : values) {
                try {
                    out.writeByteArray(field, v);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return this;
        }

        /** A repeated scalar varint field, packed (proto3's default). */
        public Writer packed(int field, List<? extends Number> values) {
            if (values.isEmpty()) {
                return this;
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            CodedOutputStream p = CodedOutputStream.newInstance(packed);
            try {
                for (Number n : values) {
                    p.writeUInt64NoTag(n.longValue());
                }
                p.flush();
                out.writeByteArray(field, packed.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public byte[] toByteArray() {
            try {
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return buffer.toByteArray();
        }
    }
}
