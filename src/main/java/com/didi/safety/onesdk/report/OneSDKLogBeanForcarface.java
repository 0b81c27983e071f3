package com.didi.safety.onesdk.report;

import java.util.HashMap;
import java.util.Map;

/**
 * One bury point of the car face pages: the event, the time it was tracked and its extra params.
 */
public class OneSDKLogBeanForcarface {

    public String eventid;

    public String eventtype;

    public long client_timestamp;

    public Map<String, Object> params = new HashMap<>();
}
