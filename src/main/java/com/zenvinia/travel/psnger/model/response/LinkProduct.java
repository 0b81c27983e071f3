/*
 * Reads a linked product option's category, selected state, default and selected texts, and
 * floating bubble tip from JSON.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class LinkProduct extends BaseObject {

    public EstimateItem subItem;

    public String text;     // 默认文案
    public String selectedText;   // 选中文案
    public String floatBubbleTip;
    public boolean selected;
    public int productCategory;

    public CarTypePreferItem subCarTypeItem;
    public CarTypePreferItem parentCarTypeItem;


    @Override
    protected void parse(JSONObject jo) {
        super.parse(jo);

        productCategory = jo.optInt("product_category");

        // Only an is_select of exactly 1 selects; 0, 2 or a missing key all give false.
        selected = jo.optInt("is_select") == 1;
        text = jo.optString("default_text");
        selectedText = jo.optString("select_text");
        floatBubbleTip = jo.optString("float_bubble");
    }
}
