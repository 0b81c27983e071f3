/*
 * Wraps the native encrypt and decrypt calls of SecurityLib with Base64 text handling,
 * substituting "-1" for an empty plain text or key.
 */
package com.didi.security.crypt;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.security.wireless.SecurityLib;

public class CryptManager {
    private String cipherKey = null;
    private String cipherIv = null;

    public CryptManager(final String key, final String iv) {
    }

    /**
     * An empty key returns null with no native call. An empty plain text is encrypted as the
     * string "-1", and a null native result gives null.
     */
    public final String encryptToBase64(final String plain, final String dkey) {
        if (TextUtils.isEmpty(dkey)) {
            return null;
        }

        String text = TextUtils.isEmpty(plain) ? "-1" : plain;
        final byte[] enc = encrypt(text.getBytes(), dkey.getBytes());

        String base64 = null;
        if (enc != null) {
            base64 = Base64.encodeToString(enc, Base64.NO_WRAP);
        }

        return base64;
    }

    public final byte[] encrypt(final byte[] plain, final byte[] dkey) {
        return SecurityLib.nativeEncrypt2(plain, dkey);
    }

    /**
     * The key comes first here, unlike encryptToBase64. An empty key becomes "-1", while malformed
     * Base64 makes Base64.decode throw IllegalArgumentException out of this method.
     */
    public final String decryptFromBase64(final String dkey, final String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }

        String key = TextUtils.isEmpty(dkey) ? "-1" : dkey;
        byte[] cipher = Base64.decode(cipherText, Base64.NO_WRAP);
        byte[] result = decrypt(key.getBytes(), cipher);
        if (result == null) {
            return null;
        }

        String tmp = null;
        try {
            tmp = new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    private static byte[] decrypt(final byte[] dkey, final byte[] cipher) {
        return SecurityLib.nativeDecrypt2(dkey, cipher);
    }
}
