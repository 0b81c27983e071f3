/*
 * Reads a single waiting message text from a response object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class UpdateOrderInfoModel extends BaseObject {

    public String comeWithChargeTip;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }

        // The text comes from "remote_dispatch_wait_message" and is "" when that key is absent.
        comeWithChargeTip = jSONObject.optString("remote_dispatch_wait_message");
    }
}
