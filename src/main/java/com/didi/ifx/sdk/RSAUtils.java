/*
 * Checks a Base64-encoded SHA256withRSA signature over raw bytes against a PEM public key using
 * the standard java.security API. The PEM marker lines are stripped and the remaining Base64 body
 * is decoded as an X.509 SubjectPublicKeyInfo key. An RSA verifier is then fed the content and
 * compared against the decoded signature.
 */
package com.didi.ifx.sdk;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class RSAUtils {
    /**
     * RSA验签
     *
     * @param content   待签名数据
     * @param publicKey 公钥
     * @param sign      签名
     * @return 布尔值
     */
    public static boolean verifySignature(byte[] content, String publicKey, String sign)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException,
            InvalidKeySpecException {
        // 转换公钥材料
        String PUBLIC_KEY_BEGIN = "-----BEGIN PUBLIC KEY-----\n";
        String PUBLIC_KEY_END = "-----END PUBLIC KEY-----\n";
        // Only marker strings followed by '\n' are removed, so the key text must use '\n' line
        // ends for its markers to be stripped; any other text stays in the Base64 input.
        String key = publicKey.replace(PUBLIC_KEY_BEGIN, "").replace(PUBLIC_KEY_END, "");

        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(key.getBytes(), Base64.DEFAULT));

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(pubKey);
        signature.update(content);
        // A well-formed signature that does not match returns false, while a key that cannot be
        // parsed raises one of the declared exceptions instead.
        return signature.verify(Base64.decode(sign.getBytes(), Base64.DEFAULT));
    }

    public RSAUtils() {
    }
}
