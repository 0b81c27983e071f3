package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import java.io.Serializable;
import java.util.HashMap;

/** Request of the capture upload: the session plus extra request fields sent as "extra". */
public class UploadCaptureParam implements Serializable {
    public String sessionId;
    public HashMap<String, Object> extra;

    public UploadCaptureParam buildExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }
}
