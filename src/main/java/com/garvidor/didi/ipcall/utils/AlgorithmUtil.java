/*
 * Hashes a string with MD5 and returns the digest as lowercase hex: md5Hex computes the 16-byte
 * digest and toHex formats it as 32 characters, and the class cannot be instantiated.
 */
package com.garvidor.didi.ipcall.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 算法组件
 * 算法工具类，提供有关算法相关方法
 * 适用所有业务
 */
public abstract class AlgorithmUtil {

    /**
     * 计算源字符串的摘要并返回
     * 使用md5算法+16进制
     * @param input 源字符串
     */
    public static final String md5Hex(String input) {
        // A null input throws instead of being hashed; null is returned only when the runtime has
        // no MD5 provider.
        if (input == null) {
            throw new IllegalArgumentException("null string");
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset, so non-ASCII text gives the same
            // hex only where that charset matches.
            return toHex(messageDigest.digest(input.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 将字节转化成16进制
     * @param bytes bytes
     */
    private static String toHex(byte[] bytes) {
        int nDigits = bytes.length;
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < nDigits; i++) {
            // Masking with 0xff maps a signed byte to 0..255 and %02x pads to two digits, so byte
            // -1 prints "ff" and byte 10 prints "0a".
            buf.append(String.format("%02x", bytes[i] & 0xff));
        }
        return buf.toString();
    }

    private AlgorithmUtil() {
    }
}
