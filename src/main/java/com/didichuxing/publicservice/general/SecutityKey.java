package com.didichuxing.publicservice.general;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs resource requests: the parameters sorted by name, joined as k=v with '&', the secret
 * appended, MD5 in lower-case hex.
 */
public class SecutityKey {
    public static SecutityKey instance;

    public static synchronized SecutityKey getInstance() {
        if (instance == null) {
            instance = new SecutityKey();
        }
        return instance;
    }

    public String renderSignatureStr(Map<String, String> params, String secret) {
        return sign(secret, params);
    }

    public static String sign(String secret, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || "sig".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret == null ? "" : secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
