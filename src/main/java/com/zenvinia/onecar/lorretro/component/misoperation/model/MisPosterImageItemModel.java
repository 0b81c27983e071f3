/*
 * Copies a poster image entry's id, type, link, image, log data and size after the base parse;
 * type comes from key T. Missing keys become empty strings, and a null object leaves every field
 * null.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import org.json.JSONObject;

public class MisPosterImageItemModel extends MisItemModel {

    public String activityId;
    public String type;
    public String link;
    public String image;
    public String logData;
    public String muiltSize;

    @Override
    public void parse(JSONObject data) {
        super.parse(data);

        if (data == null) {
            return;
        }

        activityId = data.optString("activity_id", "");// 活动ID
        type = data.optString("T", "");// 运营类型
        link = data.optString("link", "");// 跳转链接
        image = data.optString("image", "");
        logData = data.optString("log_data", "");
        muiltSize = data.optString("muilt_size", "");
    }

}
