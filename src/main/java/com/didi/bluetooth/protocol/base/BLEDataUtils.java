package com.didi.bluetooth.protocol.base;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Byte helpers of the BLE protocol. A message is its data-type byte followed by the (encrypted)
 * body.
 */
public final class BLEDataUtils {
    private BLEDataUtils() {
    }

    /** The data type of a message: its first byte, unsigned; -1 for an empty message. */
    public static int getDataType(byte[] data) {
        return data == null || data.length == 0 ? -1 : data[0] & 0xff;
    }

    /** Copies the body (all but the first byte) into dest and answers the data type. */
    public static int cullDataType(byte[] data, byte[] dest) {
        System.arraycopy(data, 1, dest, 0, Math.min(dest.length, data.length - 1));
        return getDataType(data);
    }

    /** The message of a body: the type byte, then the body. */
    public static byte[] fillDataType(byte[] body, int dataType) {
        int n = body == null ? 0 : body.length;
        byte[] out = new byte[n + 1];
        out[0] = (byte) dataType;
        if (n > 0) System.arraycopy(body, 0, out, 1, n);
        return out;
    }

    public static byte getOneByte(byte[] data, int index) {
        return data[index];
    }

    /** length bytes from start (fewer at the end of data). */
    public static byte[] getPartData(byte[] data, int start, int length) {
        int n = Math.max(0, Math.min(length, data.length - start));
        byte[] out = new byte[n];
        System.arraycopy(data, start, out, 0, n);
        return out;
    }

    public static byte[] combineData(List<byte[]> parts) {
        return combineData(parts.toArray(new byte[0][]));
    }

    public static byte[] combineData(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            if (p != null) out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
