/*
 * Helpers for the license code: little-endian conversion between an int and four bytes, and
 * reading a four-byte int XORed with a fixed mask from a stream. It also covers Base64 decoding,
 * MD5 hex digests, and random ints and alphanumeric strings.
 */
package com.didi.ifx.license;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class Common {
    static long seedA = 777855877777L;
    static long seedB = 65637656371231L;
    static int paramC = 2;
    static int paramD = 67;
    static int paramE = 100;
    static int paramF = 96;

    // The offset argument is not used; the first four bytes are always read.
    static int bytesToInt(byte[] b, int s) {
        // Little-endian, with b[0] as the lowest byte, so b needs at least four elements. Each
        // byte is masked so sign extension of a negative byte can't set higher bits. For example,
        // {0x04,0x03,0x02,0x01} gives 0x01020304.
        return b[0] & 0x000000FF
                | (b[1] << 8) & 0x0000FF00
                | (b[2] << 16) & 0x00FF0000
                | (b[3] << 24) & 0xFF000000;
    }

    static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        // Inverse of bytesToInt: 0x01020304 becomes {0x04,0x03,0x02,0x01}.
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    static byte[] base64Decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    static int readXoredInt(InputStream is) throws IOException {
        byte[] bts = new byte[4];
        is.read(bts);
        int mask = 0x02201990;
        // XOR with the same mask is its own inverse, so a stored value written as v ^ mask reads
        // back as v.
        int v = bytesToInt(bts, 0) ^ mask;
        return v;
    }

    static int randomInt() {
        Random rand = new Random();
        return rand.nextInt();
    }

    static String bytesToString(byte[] b) {
        if (b == null) {
            return null;
        }
        // Decodes with the platform default charset.
        return new String(b);
    }

    static String shortMd5(String s) {
        String full = md5Hex(s);
        // Keeps hex characters 8 through 23 of the 32-character digest, giving 16 characters.
        return full.substring(8, 24);
    }

    static String randomString(int length) {
        Random rand = new Random();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        // Each character is drawn independently from the 62 letters and digits; a length of 0 or
        // less yields an empty string.
        for (int i = 0; i < length; i++) {
            int index = rand.nextInt(base.length());
            sb.append(base.charAt(index));
        }
        return sb.toString();
    }

    static String md5Hex(String s) {
        byte[] bytes;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            bytes = digest.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // Pads bytes below 0x10 with a zero so every byte gives two digits. For example, 0x0a
            // becomes "0a", not "a", which keeps the digest 32 characters long.
            if ((aByte & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(aByte & 0xFF));
        }
        return hex.toString();
    }
}
