/*
 * Copies a tag's type, title, icon, colors, url and key from matching snake_case JSON keys, such
 * as "text_color" into textColor.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateExtraTagItem extends BaseObject {
    public String title;
    public String icon;
    public String textColor;
    public String backgroundColor;
    public String url;
    public String key;
    public int type;

    @Override
    protected void parse(JSONObject json) {
        // The caller must pass a non-null object, since every field is read from it without a null
        // check.
        super.parse(json);
        type = json.optInt("type");
        title = json.optString("title");
        icon = json.optString("icon");
        textColor = json.optString("text_color");
        backgroundColor = json.optString("background_color");
        url = json.optString("url");
        key = json.optString("key");
    }
}
