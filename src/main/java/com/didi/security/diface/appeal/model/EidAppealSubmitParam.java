package com.didi.security.diface.appeal.model;

import java.io.Serializable;
import java.util.HashMap;

/** Submits an appeal by id card (NFC) with a photo. */
public class EidAppealSubmitParam implements Serializable {
    public String token;
    public int bizCode;
    /** Session id of the appeal, and of the failed face verification. */
    public String appealSessionId;
    public String sessionId;
    /** Extra request fields, sent with the appeal as "extra". */
    public HashMap<String, Object> extra;

    public EidAppealSubmitParam buildExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }
}
