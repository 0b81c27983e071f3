package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class TripCloudModelSingleColor extends BaseObject {

    // 文案
    public String text;

    // 文案字体颜色
    public String textColor = "#FFFFFF";

    // 背景色
    public String bgColor = "#3b426b";

    // 前置图Icon
    public String iconUrl;

    // 跳转地址
    public String link;

    @Override
    public void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        text = jSONObject.optString("text");
        // parse keeps the defaults above when a colour key is missing from the response.
        textColor = jSONObject.optString("text_color", textColor);
        bgColor = jSONObject.optString("background_color", bgColor);
        iconUrl = jSONObject.optString("icon");
        link = jSONObject.optString("link");
    }

}
