/*
 * Holds three display strings read from a JSON object: the title, the icon url from key "icon" and
 * the button text from "button_text". A null object leaves all three null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class AirportGuideInfo extends BaseObject {
    public String buttonText;
    public String iconUrl;
    public String title;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            this.title = json.optString("title");
            this.iconUrl = json.optString("icon");
            this.buttonText = json.optString("button_text");
        }
    }
}
