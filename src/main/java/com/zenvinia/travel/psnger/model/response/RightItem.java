/*
 * Holds one privilege entry read from JSON: icons, queue and card colors, remark texts, ids and
 * usage counters. The final parse fills each field except enabled from its snake_case key, using
 * "" or 0 for missing keys.
 */
package com.zenvinia.travel.psnger.model.response;

import org.json.JSONObject;

public class RightItem {

    private String iconUrl;
    private String disableIconUrl;
    private String queueFontColor;
    private String queueBackColors;
    private String privRemark;
    private String name;
    private String privRemarkColor;
    private String reason;

    private int privLvId;
    private String coreIconUrl;
    private String iconTopUrl;
    private String cardTitle;
    private String cardBackColors;
    private String cardFontColor;
    private String cardRemarkDefault;
    private String cardRemark;

    private String privId;
    private int totalTimes;
    private int remainTimes;
    private int priorityAnswer;

    /**
     * enabled is never touched by parse and keeps its false default.
     */
    private boolean enabled = false;

    /**
     * jsonObject must be non-null, since optString is called on it directly.
     */
    public final void parse(JSONObject jsonObject) {
        iconUrl = jsonObject.optString("icon_url");
        disableIconUrl = jsonObject.optString("disable_icon_url");
        queueFontColor = jsonObject.optString("queue_font_color");
        queueBackColors = jsonObject.optString("queue_back_colors");
        privRemark = jsonObject.optString("priv_remark");
        name = jsonObject.optString("name");
        privRemarkColor = jsonObject.optString("priv_remark_color");
        reason = jsonObject.optString("reason");

        privLvId = jsonObject.optInt("priv_lv_id");
        coreIconUrl = jsonObject.optString("core_icon_url");
        iconTopUrl = jsonObject.optString("icon_top_url");
        cardTitle = jsonObject.optString("card_title");
        cardBackColors = jsonObject.optString("card_back_colors");
        cardFontColor = jsonObject.optString("card_font_color");
        cardRemarkDefault = jsonObject.optString("card_remark_default");
        cardRemark = jsonObject.optString("card_remark");

        privId = jsonObject.optString("priv_id");
        // A missing total_times or remain_times reads as 0, so zero remaining uses cannot be told
        // apart from an absent key.
        totalTimes = jsonObject.optInt("total_times");
        remainTimes = jsonObject.optInt("remain_times");
        // The value is read from the key spelled "priority_answser"; the JSON must use exactly
        // that spelling for priorityAnswer to be non-zero.
        priorityAnswer = jsonObject.optInt("priority_answser");

    }
}
