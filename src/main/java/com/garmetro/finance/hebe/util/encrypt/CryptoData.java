/*
 * Serializable holder that pairs an encrypted string with the key used for it; both fields start
 * null and change only through the setters, which accept any value without checks.
 */
package com.garmetro.finance.hebe.util.encrypt;

import java.io.Serializable;

public class CryptoData implements Serializable {

    /**
     * 加密字符串
     */
    private String content;

    /**
     * 加密的密钥
     */
    private String secretKey;

    public String getContent() {
        return content;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Prints the key first and puts a line break before the content.
     */
    @Override
    public String toString() {
        return "CryptoData [secretKey=" + secretKey + ",\n content=" + content
                + "]";
    }

}
