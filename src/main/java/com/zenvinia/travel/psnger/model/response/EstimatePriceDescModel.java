/*
 * Reads styled price-description text: the content, a font size, two selection colours, and left
 * and right icon URLs.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePriceDescModel extends BaseObject {

    public String content;
    public int fontSize;

    public String selectedNormalColor;
    public String selectedHighlightColor;

    public String leftIconUrl;
    public String rightIconUrl;


    @Override
    protected void parse(JSONObject jsonData) {
        super.parse(jsonData);
        // jsonData must be non-null, because it is read without a check; the JSON key font fills
        // fontSize.
        content = jsonData.optString("content");
        fontSize = jsonData.optInt("font");
        selectedNormalColor = jsonData.optString("select_normal_color");
        selectedHighlightColor = jsonData.optString("select_highlight_color");
        leftIconUrl = jsonData.optString("left_icon");
        rightIconUrl = jsonData.optString("right_icon");
    }

}
