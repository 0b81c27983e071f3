package com.didichuxing.diface.appeal.eid;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Request of the eid appeal check: the appeal session, business code and token, plus extra
 * request fields sent as "extra".
 */
public class EidSubmitParam implements Serializable {
    public String token;
    public int bizCode;
    public String appealSessionId;
    public HashMap<String, Object> extra;

    public EidSubmitParam(String appealSessionId, int bizCode, String token) {
        this.appealSessionId = appealSessionId;
        this.bizCode = bizCode;
        this.token = token;
    }

    public String getAppealSessionId() {
        return appealSessionId;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return token;
    }

    public EidSubmitParam buildExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }
}
