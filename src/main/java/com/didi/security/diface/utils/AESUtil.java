/*
 * String-keyed AES/CBC/PKCS5 helpers that go between plain text and Base64 ciphertext, turning
 * every failure into a null return.
 */
package com.didi.security.diface.utils;

import com.didichuxing.dfbasesdk.utils.Base64Utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * Sixteen ASCII characters, so 16 bytes in UTF-8, the block size CBC needs for its IV.
     */
    public static final String iv = "RandomInitVector";

    /**
     * @param key       ---------------  key
     * @param iv        ---------------  iv
     * @param encrypted ---------------  密文
     * @return 解密后
     */
    public static String decrypt(String key, String iv, String encrypted) {
        try {
            IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            // The key's UTF-8 bytes are used as they are, so it must be 16, 24 or 32 bytes long;
            // other lengths make init throw and the method return null.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);

            byte[] original = cipher.doFinal(Base64Utils.decode(encrypted));

            // The bytes are decoded with the platform default charset.
            return new String(original);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @param key       ---------------  key
     * @param iv        ---------------  iv
     * @param encrypted ---------------  加密字符串
     * @return 密文
     */
    public static String encrypt(String key, String iv, String encrypted) {
        try {
            IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);

            // The third parameter is the plain text, and its bytes come from the platform default
            // charset.
            byte[] encrypted1 = cipher.doFinal(encrypted.getBytes());
            System.out.println("encrypted string: " + Base64Utils.encode(encrypted1));

            return Base64Utils.encode(encrypted1);
        } catch (Exception ex) {
            return null;
        }
    }

}
