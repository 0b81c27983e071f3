/*
 * Copies a bubble's display settings from a JSON object into public fields, which callers read
 * after parse has run.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PinBubbleInfo extends BaseObject {

    /**
     * The true initializer lasts only until parse runs: optBoolean gives false when "is_show" is
     * absent, so a parsed response without that key sets this false.
     */
    public boolean isShow = true;
    public int showStyle;
    public String backgroundColor;
    public String text;
    public boolean refresh;
    public String fontColor;
    public double transparency;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        isShow = jsonObject.optBoolean("is_show");
        showStyle = jsonObject.optInt("show_style");
        backgroundColor = jsonObject.optString("background_color");
        text = jsonObject.optString("text");
        refresh = jsonObject.optBoolean("refresh");
        fontColor = jsonObject.optString("font_color");
        // optDouble gives NaN, not 0, when "transparency" is missing or not numeric.
        transparency = jsonObject.optDouble("transparency");
    }
}
