/*
 * Reads location_permission_status from the data object after the base class parse. A null
 * response, a missing data object or a missing key leaves status at 0 on a fresh object.
 */
package com.zenvinia.onecar.business.car.model;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class RealTimePosSetting extends BaseObject {

    public int status;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject == null) {
            return;
        }

        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        status = dataJson.optInt("location_permission_status");
    }
}
