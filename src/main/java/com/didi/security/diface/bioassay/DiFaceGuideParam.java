package com.didi.security.diface.bioassay;

import java.io.Serializable;

/**
 * Init request of the face liveness check (DiFaceBusinessStrategy.getInitRequestBody): who asks
 * (bizCode, sessionId = the oneId, token), the SDK and model versions, the encrypted device data
 * and the extra JSON string.
 */
public class DiFaceGuideParam implements Serializable {
    public int bizCode;
    public String sessionId;
    public String token;
    public String sdkVersion;
    public String modelVersion;
    public String data;
    public String extra;
}
