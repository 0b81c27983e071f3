/*
 * Applies AES-CBC with PKCS5 padding to UTF-8 text, with a hand-written Base64 codec around it.
 * aesEncrypt encrypts then Base64-encodes; aesDecrypt decodes then decrypts. Both use the key's
 * bytes directly and the same constant IV, so text only decrypts with the key it was encrypted
 * with. Both log failures and return null.
 */
package com.mobile.auth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ValueDecryptor {
    private static final char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * '=' counts as 0 so padded groups still decode; any char outside the alphabet throws.
     */
    private static int base64Value(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 65;
        } else if (c >= 'a' && c <= 'z') {
            return c - 97 + 26;
        } else if (c >= '0' && c <= '9') {
            return c - 48 + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
    }

    /**
     * The key's default-charset bytes must be 16, 24 or 32 long, otherwise init fails and null is
     * returned; mode 1 is Cipher.ENCRYPT_MODE.
     */
    public static String aesEncrypt(String plainText, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());
            cipher.init(1, keySpec, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            return base64Encode(encrypted);
        } catch (Exception e) {
            LogUtils2.error(ExceptionUtils.stackTraceOf(e));
            return null;
        }
    }

    // Inserts a space after every 15 encoded groups
    public static String base64Encode(byte[] data) {
        int length = data.length;
        StringBuffer buffer = new StringBuffer(data.length * 3 / 2);
        int end = length - 3;
        int index = 0;
        int groups = 0;

        // groups runs from 0 to 14, so the 15th group triggers the space: 45 bytes yield 60 chars
        // plus one space, which base64DecodeToStream skips.
        while (index <= end) {
            int triple = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8 | data[index + 2] & 255;
            buffer.append(base64Alphabet[triple >> 18 & 63]);
            buffer.append(base64Alphabet[triple >> 12 & 63]);
            buffer.append(base64Alphabet[triple >> 6 & 63]);
            buffer.append(base64Alphabet[triple & 63]);
            index += 3;
            if (groups++ >= 14) {
                groups = 0;
                buffer.append(" ");
            }
        }

        // Two leftover bytes give three chars plus '=', one gives two chars plus '=='; 4 bytes
        // therefore encode to 4 + 4 = 8 chars.
        if (index == length - 2) {
            int pair = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8;
            buffer.append(base64Alphabet[pair >> 18 & 63]);
            buffer.append(base64Alphabet[pair >> 12 & 63]);
            buffer.append(base64Alphabet[pair >> 6 & 63]);
            buffer.append("=");
        } else if (index == length - 1) {
            int single = (data[index] & 255) << 16;
            buffer.append(base64Alphabet[single >> 18 & 63]);
            buffer.append(base64Alphabet[single >> 12 & 63]);
            buffer.append("==");
        }

        return buffer.toString();
    }

    private static void base64DecodeToStream(String text, OutputStream stream) throws IOException {
        int length = text.length();
        int index = 0;

        while (true) {
            // Spaces and control chars are skipped only between 4-char groups; one inside a group
            // is read as data and throws.
            while (index < length && text.charAt(index) <= ' ') {
                ++index;
            }

            if (index == length) {
                return;
            }

            // Reads four chars at once, so input ending mid-group throws. For "QQ==", Q is 16,
            // giving 0x410000, so one byte 0x41 is written before the '=' in the third position
            // ends decoding.
            int value = (base64Value(text.charAt(index)) << 18) + (base64Value(text.charAt(index + 1)) << 12) + (base64Value(text.charAt(index + 2)) << 6) + base64Value(text.charAt(index + 3));
            stream.write(value >> 16 & 255);
            // Decoding ends at the first padded group even if more text follows.
            if (text.charAt(index + 2) == '=') {
                return;
            }

            stream.write(value >> 8 & 255);
            if (text.charAt(index + 3) == '=') {
                return;
            }

            stream.write(value & 255);
            index += 4;
        }
    }

    /**
     * Any decoding error, including a bad char or short input, is rethrown as a RuntimeException
     * without message or cause.
     */
    public static byte[] base64Decode(String text) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            base64DecodeToStream(text, stream);
        } catch (Throwable e) {
            throw new RuntimeException();
        }

        byte[] decoded = stream.toByteArray();

        try {
            stream.close();
        } catch (Exception e) {
            LogUtils2.error(ExceptionUtils.stackTraceOf(e));
        }

        return decoded;
    }

    /**
     * Mirrors aesEncrypt with mode 2, Cipher.DECRYPT_MODE. A Base64 error, wrong key length, wrong
     * key or bad padding all end in null.
     */
    public static String aesDecrypt(String cipherText, String key) {
        try {
            byte[] encrypted = base64Decode(cipherText);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());
            cipher.init(2, keySpec, iv);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            LogUtils2.error(ExceptionUtils.stackTraceOf(e));
            return null;
        }
    }
}
