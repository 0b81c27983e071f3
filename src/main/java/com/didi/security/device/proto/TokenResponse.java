/*
 * Holds a gateway reply: the apiCode, apiMsg and data fields of its JSON, plus the HTTP status and
 * text filled in by the caller.
 */
package com.didi.security.device.proto;

import android.text.TextUtils;

import org.json.JSONObject;

public class TokenResponse {
    public int apiCode;
    public String apiMsg;
    public String data;
    /** HTTP status of the reply (0 when no reply came) and its raw text (null unless 200). */
    public int code;
    public String body;

    /**
     * Null, empty or malformed text leaves apiCode 0 and apiMsg and data null; missing keys in
     * valid JSON give 0 and empty strings.
     */
    public static TokenResponse parse(String json) {
        TokenResponse tokenResponse = new TokenResponse();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject res = new JSONObject(json);
                tokenResponse.apiCode = res.optInt("apiCode");
                tokenResponse.apiMsg = res.optString("apiMsg");
                tokenResponse.data = res.optString("data");
            }
        } catch (Exception e) {
        }

        return tokenResponse;
    }
}
