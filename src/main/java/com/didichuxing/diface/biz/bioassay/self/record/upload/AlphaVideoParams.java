package com.didichuxing.diface.biz.bioassay.self.record.upload;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Request of the recorded-video upload: the session, which kind of video it is, plus extra request
 * fields sent as "extra". The video file itself travels as an encrypted multipart part, not in the
 * JSON.
 */
public class AlphaVideoParams implements Serializable {
    public String sessionId;
    public int collectVideoType;
    public HashMap<String, Object> extra;
    public transient File video;

    public AlphaVideoParams buildExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }
}
