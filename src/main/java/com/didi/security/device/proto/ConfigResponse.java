package com.didi.security.device.proto;

import org.json.JSONArray;

public class ConfigResponse {
    public int code = 100002;
    public boolean enabled = false;
    public String token = null;
    public JSONArray items = null;
    public long expireTime = 0;
    public int sampleLimit = 50;
    public int retryCount = 5;

    /**
     * Only code inside this class can create instances.
     */
    private ConfigResponse() {
    }

}
