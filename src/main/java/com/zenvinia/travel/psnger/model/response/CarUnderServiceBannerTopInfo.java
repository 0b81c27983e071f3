/*
 * Holds a member banner's display data parsed from JSON. The text, icon, font colour, level id and
 * portal link are copied as strings, and the two colours of the background gradient come from the
 * color_list array.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员banner
 */
public class CarUnderServiceBannerTopInfo extends BaseObject {

    /**
     * 消息icon url
     */
    public String icon;
    /**
     * 文案内容
     */
    public String content;
    /**
     * 文案字体色值
     */
    public String font_color;
    /**
     * 会员等级id
     */
    public String member_level_id;
    /**
     * 背景渐变色起始
     */
    public String startColor;
    /**
     * 背景渐变色结束
     */
    public String endColor;
    /**
     * 跳转地址
     */
    public String portal_url;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        icon = json.optString("icon");
        content = json.optString("content");
        font_color = json.optString("font_color");
        member_level_id = json.optString("member_level_id");
        // The gradient is set only when color_list is an array of exactly two entries: [a, b]
        // gives start a and end b. One or three entries leave both colours unchanged, which is
        // null on a fresh object.
        JSONArray array = json.optJSONArray("color_list");
        if (array != null && array.length() == 2) {
            startColor = array.optString(0);
            endColor = array.optString(1);
        }
        portal_url = json.optString("portal_url");
    }
}
