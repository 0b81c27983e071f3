/*
 * Reads an icon, a description and three color strings from JSON into public fields.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PremiumProtectionModel extends BaseObject {
    public String icon ;
    public String desc;
    public String startColor;
    public String endColor;
    public String descColor;

    /**
     * Keys differ from field names: from_color fills startColor, to_color fills endColor and
     * font_color fills descColor. Null input leaves all fields null.
     */
    @Override
    protected void parse(JSONObject jsonObject) {
        if(jsonObject ==null){
            return;
        }
        icon = jsonObject.optString("icon");
        desc = jsonObject.optString("desc");
        startColor = jsonObject.optString("from_color");
        endColor = jsonObject.optString("to_color");
        descColor = jsonObject.optString("font_color");
    }
}
