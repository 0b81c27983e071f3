/*
 * Copies a notice entry's fields from JSON after the base parse, each missing key becoming an
 * empty string; a null object returns early and leaves every field null.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import org.json.JSONObject;

public class MisNoticeItemModel extends MisItemModel {

    public String activityId;
    public String type;
    public String muiltSize;
    public String icon;
    public String title;
    public String textContent;
    // 网页跳转链接
    public String link;
    public String image;
    public String logData;

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        activityId = data.optString("activity_id", "");// 活动ID
        type = data.optString("T", "");// 运营类型
        muiltSize = data.optString("muilt_size", "");
        icon = data.optString("icon", "");// icon
        title = data.optString("title", "");// 主标题
        // Read from the camel-case key textContent, unlike the snake-case keys around it.
        textContent = data.optString("textContent", "");
        link = data.optString("link", "");// 跳转链接
        image = data.optString("image", "");
        logData = data.optString("log_data", "");

    }


}
