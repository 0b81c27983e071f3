/*
 * Parses order scene settings from JSON: the business id and whether a fixed price is switched on.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class OrderSceneInfo extends BaseObject {
    public int businessId;
    public boolean isSpecialPrice = false; //是否开启一口价

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        businessId = json.optInt("business_id");
        // Only the integer 1 sets the flag; a missing key reads as 0, so it stays false.
        isSpecialPrice = json.optInt("is_special_price") == 1;
    }
}
