package com.didi.payment.creditcard.base.encryption;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the card data sent when a bank card is bound: a random AES key encrypts the
 * risk data, and the server's RSA public key encrypts that key. Results are Base64 text; a
 * failure gives null.
 */
public final class LianLianEncryptUtils {

    private LianLianEncryptUtils() {
    }

    /**
     * A new random key of 16 letters and digits (an AES-128 key).
     */
    public static String generateKey() {
        return RandomUtil.randomAlphanumeric();
    }

    /**
     * Encrypts the text with the RSA public key given as Base64 X.509 data.
     */
    public static String encryptWithPublicKey(String data, String publicKey) {
        if (data == null || publicKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey.getBytes(StandardCharsets.UTF_8));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encode(out), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts the text with AES under the key made by {@link #generateKey()}.
     */
    public static String encryptWithKey(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encode(out), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The card number as a lower-case hex MD5 digest, so risk data never holds the plain number.
     */
    public static String encryptCardNo(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(cardNo.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
