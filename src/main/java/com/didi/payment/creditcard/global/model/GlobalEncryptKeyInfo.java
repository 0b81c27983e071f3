package com.didi.payment.creditcard.global.model;

import com.didi.payment.creditcard.china.model.EncryptKeyInfo;

/**
 * Key data of the global card flow. One AES session key (made on first use) encrypts the card and
 * risk data; the server gets it wrapped with the RSA public key (the encrypted key sent as
 * "pubKey").
 */
public class GlobalEncryptKeyInfo extends EncryptKeyInfo {

    private static final GlobalEncryptKeyInfo SESSION = new GlobalEncryptKeyInfo();

    /** Version of the public key below, sent along with the wrapped key. */
    private static final String KEY_VERSION = "1";

    static String sessionKey() {
        return SESSION.getOrCreateKey();
    }

    public static String getKeyVersion() {
        return KEY_VERSION;
    }

    /** The session key wrapped with the public key. */
    public static String buildEncryptedKey(String publicKey, String keyVersion) {
        return encrypt(sessionKey(), publicKey);
    }

    /** AES-encrypts data under the session key. */
    static String encryptData(String data) {
        return com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils.encryptWithKey(data, sessionKey());
    }
}
