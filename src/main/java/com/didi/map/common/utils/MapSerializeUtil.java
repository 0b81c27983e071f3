package com.didi.map.common.utils;

import java.io.ByteArrayOutputStream;

/**
 * 序列化和反序列化类
 */
public class MapSerializeUtil {
    
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    
    public MapSerializeUtil() {
        
    }
    
    /**
     * byte[] to int
     *
     * @param b byte[]
     * @return int
     */
    public static int readInt(byte[] b) {
        // Little-endian: {0x78, 0x56, 0x34, 0x12} gives 0x12345678. Each mask strips the sign
        // extension of its byte. Needs at least four bytes.
        int ival = b[0] & 0xFF;
        ival |= b[1] << 8 & 0xFF00;
        ival |= b[2] << 16 & 0xFF0000;
        ival |= b[3] << 24 & 0xFF000000;
        return ival;
    }
    
    /**
     * Same as readInt starting at offset n; needs n + 3 < b.length.
     */
    public static int readIntAt(byte[] b, int n) {
        int ival = b[n] & 0xFF;
        ival |= b[n + 1] << 8 & 0xFF00;
        ival |= b[n + 2] << 16 & 0xFF0000;
        ival |= b[n + 3] << 24 & 0xFF000000;
        return ival;
    }
    
    /**
     * byte[] to float
     *
     * @param b byte[]
     * @return float
     */
    public static float readFloat(byte[] b) {
        int i = readInt(b);
        return Float.intBitsToFloat(i);
    }
    
    /**
     * int to byte[]
     *
     * @param ival int value
     * @return byte[]
     */
    public static byte[] intToBytes(int ival) {
        // Inverse of readInt: lowest byte first.
        byte[] ib = new byte[4];
        ib[0] = (byte) ival;
        ib[1] = (byte) (ival >> 8);
        ib[2] = (byte) (ival >> 16);
        ib[3] = (byte) (ival >> 24);
        return ib;
    }
    
    /**
     * byte[] to long
     *
     * @param b byte[]
     * @return long
     */
    public static long readLong(byte[] b) {
        // Little-endian over eight bytes. The (long) casts make shifts of 32 and more work instead
        // of wrapping at 32 bits.
        return (b[0] & 0xFFL) | (((long) b[1] & 0xFFL) << 8)
                | (((long) b[2] & 0xFFL) << 16) | (((long) b[3] & 0xFFL) << 24)
                | (((long) b[4] & 0xFFL) << 32) | (((long) b[5] & 0xFFL) << 40)
                | (((long) b[6] & 0xFFL) << 48)
                | (((long) b[7] & 0xFFL) << 56);
    }
    
    public static long readLongAt(byte[] b, int n) {
        return (b[n] & 0xFFL) | (((long) b[n + 1] & 0xFFL) << 8)
                | (((long) b[n + 2] & 0xFFL) << 16) | (((long) b[n + 3] & 0xFFL) << 24)
                | (((long) b[n + 4] & 0xFFL) << 32) | (((long) b[n + 5] & 0xFFL) << 40)
                | (((long) b[n + 6] & 0xFFL) << 48)
                | (((long) b[n + 7] & 0xFFL) << 56);
    }
    
    /**
     * byte[] to boolean
     *
     * @param b byte[]
     * @return boolean
     */
    public static boolean readBoolean(byte[] b) {
        // Bytes are signed, so stored values 0x80 to 0xFF read as false.
        return b[0] > 0;
    }
    
    /**
     * A null string gives an empty array; UTF-16LE writes no byte-order mark.
     */
    public static byte[] toUtf16Bytes(String string) {
        byte[] bytes = new byte[0];
        if (string != null) {
            try {
                bytes = string.getBytes("UTF-16LE");
            } catch (Exception e) {
            }
        }
        return bytes;
    }
    
    public static byte[] toNullTerminatedUtf16Bytes(String string) {
        byte[] bytes = new byte[0];
        byte[] bytes_NullTerminated = null;
        if (string != null) {
            try {
                bytes = string.getBytes("UTF-16LE");
                
                // Appends a two-byte zero terminator, e.g. "ab" becomes 61 00 62 00 00 00.
                bytes_NullTerminated = new byte[bytes.length + 2];
                System.arraycopy(bytes, 0, bytes_NullTerminated, 0, bytes.length);
                bytes_NullTerminated[bytes.length] = 0;
                bytes_NullTerminated[bytes.length + 1] = 0;
                bytes = bytes_NullTerminated;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }
    
    /**
     * byte[] to utf8 string
     *
     * @param byteArray byte[]
     * @return String
     */
    public static String readUtf8String(byte[] byteArray) {
        String ret = null;
        try {
            ret = new String(byteArray, "UTF-8").trim();
        } catch (Exception e1) {
            e1.printStackTrace();
            ret = null;
        }
        return ret;
    }
    
    /**
     * byte[] to utf16 string
     *
     * @param byteArray byte[]
     * @return String
     */
    public static String readUtf16String(byte[] byteArray) {
        try {
            // trim removes leading and trailing characters up to U+0020, which includes trailing
            // zero padding.
            return new String(byteArray, "UTF-16LE").trim();
        } catch (Exception e1) {
            return null;
        }
    }
    
    /**
     * n and length count bytes, not characters; an out-of-range span yields null.
     */
    public static String readUtf16StringAt(byte[] b, int n, int length) {
        try {
            return new String(b, n, length, "UTF-16LE").trim();
        } catch (Exception e1) {
            return null;
        }
    }
    
    /** Same as readInt: little-endian int from the first four bytes. */
    public static int bytesToInt(byte[] b) {
        return readInt(b);
    }

    /** UTF-16LE string of the bytes, trailing zero padding trimmed (see readUtf16String). */
    public static String bytesToString(byte[] byteArray) {
        return readUtf16String(byteArray);
    }

    /** UTF-16LE bytes of the string, no terminator (see toUtf16Bytes). */
    public static byte[] stringToBytes(String string) {
        return toUtf16Bytes(string);
    }

    /** UTF-16LE bytes of the string with a two-byte zero terminator (see toNullTerminatedUtf16Bytes). */
    public static byte[] stringToBytesEndNull(String string) {
        return toNullTerminatedUtf16Bytes(string);
    }

    /**
     * UTF-16 code units held one per int (as the native text arrays hand them over) to UTF-16LE
     * bytes, up to the first zero unit, followed by a two-byte zero terminator.
     */
    public static byte[] intsToBytesEndNull(int[] units) {
        return intsToBytesEndNull(units, units == null ? 0 : units.length);
    }

    /** As intsToBytesEndNull(int[]), reading at most maxCount units. */
    public static byte[] intsToBytesEndNull(int[] units, int maxCount) {
        if (units == null) {
            return new byte[2];
        }
        int count = Math.min(units.length, Math.max(maxCount, 0));
        int length = 0;
        while (length < count && units[length] != 0) {
            length++;
        }
        byte[] bytes = new byte[length * 2 + 2];
        for (int i = 0; i < length; i++) {
            bytes[i * 2] = (byte) units[i];
            bytes[i * 2 + 1] = (byte) (units[i] >> 8);
        }
        return bytes;
    }

    /**
     * The string as native wide characters (one code point per int, the form wcharToString reads
     * back) in an array of size slots ending with a 0; a longer string is cut to size - 1
     * characters. A null string gives all zeros.
     */
    public static int[] stringToIntsEndNull(String string, int size) {
        int[] ints = new int[Math.max(size, 0)];
        if (string == null) {
            return ints;
        }
        int count = 0;
        for (int i = 0; i < string.length() && count < size - 1; count++) {
            int codePoint = string.codePointAt(i);
            ints[count] = codePoint;
            i += Character.charCount(codePoint);
        }
        return ints;
    }

    /** Appends the bytes to this serializer's buffer. */
    public void appendByteArray(byte[] bytes) {
        if (bytes != null) {
            buffer.write(bytes, 0, bytes.length);
        }
    }

    /** The bytes appended so far. */
    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

}
