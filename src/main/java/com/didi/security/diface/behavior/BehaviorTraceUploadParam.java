package com.didi.security.diface.behavior;

import java.io.Serializable;

/**
 * Body of the behaviour-trace report (DiFaceDetectStrategy$2.onSuccess): who is verified and the
 * encrypted trace as JSON. Sent as JSON or as a map, keys = field names.
 */
public class BehaviorTraceUploadParam implements Serializable {
    public String oneId;
    public String bizCode;
    public String token;
    public String dataJson;
}
