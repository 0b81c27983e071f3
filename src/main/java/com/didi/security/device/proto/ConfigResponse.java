package com.didi.security.device.proto;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigResponse {
    public int code = 100002;
    public boolean enabled = false;
    public String token = null;
    public JSONArray items = null;
    public long expireTime = 0;
    public int sampleLimit = 50;
    public int retryCount = 5;
    /** Set when the server holds a config newer than the version asked with. */
    public boolean updated = false;
    public long version = 0;
    public int reportNum = 50;
    public int reportTime = 5;
    /** Host paths that get the phone token appended. */
    public JSONArray urls = null;

    /**
     * Only code inside this class can create instances.
     */
    private ConfigResponse() {
    }


    /**
     * Reads the config from the reply text; the fields sit in its "data" object when there is one.
     * Null, empty or malformed text keeps the defaults (code 100002, not updated).
     */
    public static ConfigResponse parse(String json) {
        ConfigResponse response = new ConfigResponse();
        if (TextUtils.isEmpty(json)) {
            return response;
        }
        try {
            JSONObject res = new JSONObject(json);
            JSONObject data = res.optJSONObject("data");
            if (data == null) {
                data = res;
            }
            response.code = data.optInt("code", response.code);
            response.updated = data.optBoolean("updated", false);
            response.version = data.optLong("version", 0);
            response.reportNum = data.optInt("reportNum", response.reportNum);
            response.reportTime = data.optInt("reportTime", response.reportTime);
            response.urls = data.optJSONArray("urls");
        } catch (Exception e) {
        }
        return response;
    }
}
