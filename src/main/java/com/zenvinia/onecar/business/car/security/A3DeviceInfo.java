/*
 * Response model for the device-info call: after the base parsing, it keeps the top-level "data"
 * field as a string.
 */
package com.zenvinia.onecar.business.car.security;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class A3DeviceInfo extends BaseObject {
    private String data;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        data = jSONObject.optString("data");
    }

    public String getData() {
        return data;
    }
}
