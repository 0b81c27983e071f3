package com.didi.hawaii.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lowercase hex. */
public class MD5 {
    public static String md5Hex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String toMD5(String s) {
        return md5Hex(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
    }

    public static String a(String s) {
        return toMD5(s);
    }
}
