/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes, using OAEP padding with
 * SHA-1 and MGF1, and returns Base64 ciphertext. Errors propagate to the caller.
 */
package com.fennevex.pay.pay.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    public static String rsaEncrypt(String data, String publicKeyStr) throws Exception {
        PublicKey publicKey = parsePublicKey(publicKeyStr);
        Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // OAEP with SHA-1 limits the input size: a 2048-bit key takes at most 256 - 42 = 214 UTF-8
        // bytes, and longer data throws.
        byte[] cipherText = cipher.doFinal(data.getBytes("UTF-8"));
        return java.util.Base64.getEncoder().encodeToString(cipherText);
    }

    private static PublicKey parsePublicKey(String publicKey) throws Exception {
        // The basic Base64 decoder rejects line breaks and PEM header lines, so the key must be
        // bare Base64.
        byte[] bytes = java.util.Base64.getDecoder().decode(publicKey.getBytes());
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(publicKeySpec);
    }
}
