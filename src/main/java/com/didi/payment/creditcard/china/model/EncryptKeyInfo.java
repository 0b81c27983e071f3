/*
 * Holds one key per instance, generated on first request through the shared encryption utility and
 * reused afterwards. Static helpers supply a fixed public key string and wrap a key with any
 * public key.
 */
package com.didi.payment.creditcard.china.model;

import android.text.TextUtils;

import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

/**
 *  加密信息，保存、生成密钥
 */
public class EncryptKeyInfo {

    private String key;

    /**
     * Lazy: the first call generates the key, and later calls return the same value.
     */
    public final String getOrCreateKey() {
        if(TextUtils.isEmpty(key)) {
            key = LianLianEncryptUtils.generateKey();//生成密钥
        }
        return key;
    }

    /**
     * Static and stateless: wraps whatever key and public key it is given.
     */
    public static String encrypt(String encryptKey, String publicKey) {
        return LianLianEncryptUtils.encryptWithPublicKey(encryptKey, publicKey);
    }

    public static String getPublicKey() {
        //硬编码的公钥
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfmZqFs+AVF1XW9XF5ixvcPx4cUP3uY7NYWyPKCpR/58fC5trPyBKigXjpPZxsEMm0LLBmr+JKBxJvIz6i5YCRhGWKDmUXDbYKiO6J92sEOsxYi6/JfHDglIDJwErJhpCI+FeXrHVwCZRF0V3VlI1WR5Jm/6+Jsdkfn4Lc+tJ1FwIDAQAB";
    }

}
