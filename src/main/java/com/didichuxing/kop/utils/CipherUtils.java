/*
 * Hex decoding, AES decryption, MD5 hashing and delegation to CryptManager for string encryption.
 * hexToBytes turns decrypt's hex key and IV into bytes, and the string md5 overloads funnel into
 * the byte version, which produces the lowercase hex digest KOPBuilder uses as a request
 * signature.
 */
package com.didichuxing.kop.utils;

import android.text.TextUtils;

import com.didi.security.crypt.CryptManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    /**
     * 将hexString转化成byte数组
     *
     * @param hexString
     * @return
     */
    public static byte[] hexToBytes(final String hexString) {
        // Stays null for a null or empty string.
        byte[] result = null;

        if (!TextUtils.isEmpty(hexString)) {
            int strLen = hexString.length();
            // Two hex digits per byte, high digit first: "0aFF" gives {0x0a, (byte) 0xFF}; an odd
            // length reads past the end of the string and throws.
            result = new byte[strLen / 2];
            for (int index = 0; index < strLen; index += 2) {
                result[index / 2] = (byte) ((Character.digit(hexString
                        .charAt(index), 16) << 4) + Character.digit(hexString
                        .charAt(index + 1), 16));
            }
        }

        return result;
    }

    /**
     * Decrypts AES in CFB mode without padding, so the output is as long as the input. The IV must
     * decode to 16 bytes and the key to a valid AES key size; otherwise the failure is logged and
     * null returned. Null data or an empty key or IV also returns null.
     */
    public static byte[] decrypt(final byte[] cipherData, final String key, final String iv) {
        if (null == cipherData || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return null;
        }
        byte[] result = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");

            SecretKeySpec keySpec = new SecretKeySpec(hexToBytes(key), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(hexToBytes(iv));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            result = cipher.doFinal(cipherData);
        } catch (NoSuchAlgorithmException ex) {
            // AES not found
            LogUtil.e("CipherUtils", "[decrypt] no aes algorithm", ex);
        } catch (NoSuchPaddingException ex) {
            // NoPadding not found
            LogUtil.e("CipherUtils", "[decrypt] no such padding", ex);
        } catch (InvalidKeyException ex) {
            // hexToBytes(key) is not correct
            LogUtil.e("CipherUtils", "[decrypt] invalid key present", ex);
        } catch (InvalidAlgorithmParameterException ex) {
            // hexToBytes(iv) is not correct
            LogUtil.e("CipherUtils", "[decrypt] invalid algorithm parameter", ex);
        } catch (IllegalBlockSizeException ex) {
            // cipher data's lengh is not expected
            LogUtil.e("CipherUtils", "[decrypt] invalid block size", ex);
        } catch (BadPaddingException ex) {
            // cipher data's lengh is not expected
            LogUtil.e("CipherUtils", "[decrypt] padding is not supported", ex);
        }
        return result;
    }

    /**
     * Delegates to a new CryptManager built with two null arguments; the key is passed first, then
     * the cipher text.
     */
    public static String decrypt2(final String cipherData, final String key) throws UnsupportedEncodingException {
        return new CryptManager(null, null).decryptFromBase64(key, cipherData);
    }

    /**
     * Counterpart of decrypt2, passing the clear text first and the key second.
     */
    public static String encrypt2(final String clearData, final String key) throws UnsupportedEncodingException {
        return new CryptManager(null, null).encryptToBase64(clearData, key);
    }

    /**
     * Encodes text in the named charset before hashing; an unknown charset name throws
     * UnsupportedEncodingException to the caller.
     */
    public static String md5(final String text, final String coding) throws UnsupportedEncodingException {
        return md5(text.getBytes(coding));
    }

    /**
     * MD5加密生成32位md5码
     *
     * @param text 待加密文本
     * @return 返回32位md5码
     */
    public static String md5(final String text) {
        // Unlike the byte overload, null or empty text returns null rather than a digest.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        byte[] bytes = text.getBytes(Charset.forName("utf-8"));

        return md5(bytes);
    }

    public static String md5(final byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte b[] = md.digest();

            // Each digest byte becomes two lowercase hex digits, high nibble first: 0xA5 gives
            // "a5", so the 16-byte digest yields 32 characters.
            for (int offset = 0; offset < b.length; offset++) {
                hexString.append(Character.forDigit((b[offset] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(b[offset] & 0xf, 16));
            }
        } catch (NoSuchAlgorithmException e) {
            //no md5 algorithm
            LogUtil.e("CipherUtils", "no md5 algorithm", e);
        } catch (Exception e) {
            LogUtil.e("CipherUtils", "fail to encrypt content with md5 algorithm", e);
        }
        // Returns "" rather than null when hashing fails before any digit is appended.
        return hexString.toString();
    }

}
