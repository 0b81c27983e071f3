/*
 * Turns an HTTP status and an optional JSON body into a response: the outer "apiCode" becomes
 * gatewayCode, while data.apiCode and data.sessionId fill apiCode and sessionId. Every field
 * starts at zero or null, and a parse error keeps whatever was read before it, so a body with only
 * an outer code leaves apiCode at 0.
 */
package com.didi.security.uuid.newtoken;

import org.json.JSONObject;

public class DeviceTokenResponse2 {
    public int gatewayCode;
    public int httpcode;
    public int apiCode;
    public String sessionId;

    public static DeviceTokenResponse2 parse(int code, String strBody) {
        DeviceTokenResponse2 data = new DeviceTokenResponse2();
        data.httpcode = code;
        data.gatewayCode = 0;
        data.apiCode = 0;
        data.sessionId = null;
        if (strBody != null) {
            try {
                JSONObject jobody = new JSONObject(strBody);
                data.gatewayCode = jobody.getInt("apiCode");
                JSONObject jodata = jobody.getJSONObject("data");
                if (jodata != null) {
                    data.apiCode = jodata.getInt("apiCode");
                    data.sessionId = jodata.getString("sessionId");
                }
            } catch (Exception ex) {
            }
        }
        return data;
    }
}
