package com.didi.security.diface.protocol;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Request of the face agreement check: business code and token, plus extra request fields sent
 * as "extra".
 */
public class AuthCheckParam implements Serializable {
    public String token;
    public int bizCode;
    public HashMap<String, Object> extra;

    public AuthCheckParam buildExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }
}
