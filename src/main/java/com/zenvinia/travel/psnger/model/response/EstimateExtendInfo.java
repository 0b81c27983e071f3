/*
 * Parses an extend description and its type from JSON; the type comes from the "extend_type" key,
 * and callers can compare it with TYPE_REPLACE.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateExtendInfo extends BaseObject {
    public static final int TYPE_REPLACE = 1;

    public String desc;
    public int type;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (null == json) {
            return;
        }
        desc = json.optString("desc");
        type = json.optInt("extend_type");
    }
}
