/*
 * Verifies a SHA256withRSA signature over raw bytes. The public key arrives as PEM text: the
 * header and footer lines are stripped and the rest is Base64-decoded as an X.509 key. The
 * signature is also Base64 text.
 */
package com.didi.ifx.license;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class RSAUtils {
    static boolean verifySignature(byte[] data, String publicKey, String sign) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        // Each marker is removed only together with its trailing newline, so the footer must be
        // followed by a newline to be stripped.
        publicKey = publicKey.replace("-----BEGIN PUBLIC KEY-----\n", "");
        publicKey = publicKey.replace("-----END PUBLIC KEY-----\n", "");
        byte[] decoded = Common.base64Decode(publicKey.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey key = kf.generatePublic(keySpec);

        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update(data);
        // Returns false when the signature doesn't match. Malformed key or signature text throws
        // instead.
        boolean ret = signature.verify(Common.base64Decode(sign.getBytes()));
        return ret;
    }
}
