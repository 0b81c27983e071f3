/*
 * Holds a page type code and two H5 addresses read from JSON, plus named constants for type codes.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PluginPageInfo extends BaseObject {

    /**
     * 教育计划：3
     */
    public static final int DYNAMIC_PRICE_TYPE_POSITIVE = 1;
    public static final int DYNAMIC_PRICE_TYPE_NEGATIVE = 2;
    public static final int TYPE_EDUCATION = 3;

    public int type;
    public String showH5;
    public String confirmH5;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // super.parse has already received the null; stopping here leaves type at 0 and both
        // strings null.
        if (jsonObject == null) {
            return;
        }

        type = jsonObject.optInt("type");
        showH5 = jsonObject.optString("show_h5");
        confirmH5 = jsonObject.optString("confirm_h5");
    }
}
