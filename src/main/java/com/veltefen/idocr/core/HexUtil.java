package com.veltefen.idocr.core;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制与字节/字符串互转 (大写十六进制).
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** 字符串按 UTF-8 字节转十六进制. */
    public static String toHex(String text) {
        return text == null ? null : bytesToHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeHex(String text) {
        return toHex(text);
    }

    public static String stringToHex(String text) {
        return toHex(text);
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((Character.digit(s.charAt(i * 2), 16) << 4) | Character.digit(s.charAt(i * 2 + 1), 16));
        }
        return out;
    }

    public static byte[] hexToBytes(String hex) {
        return hexStringToBytes(hex);
    }

    /** 十六进制还原为 UTF-8 字符串. */
    public static String hexToString(String hex) {
        byte[] bytes = hexStringToBytes(hex);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** count 个填充字符 'F'; count 不大于 0 时为空串. */
    public static String padding(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('F');
        }
        return sb.toString();
    }
}
