/*
 * Parses a feature-support response into an enable flag plus the popup title, content, button and
 * toast strings read from "data".
 */
package com.zenvinia.onecar.lorretro.component.modifydest.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 是否支持改目的地的返回response
 */

public class FeatureSupportResponse extends BaseObject {

    /**
     * 是否支持改目的地
     */
    public int enable;

    /**
     * title:弹窗title；
     * content:弹窗内容；
     * button:弹窗底部按钮；
     * toast:toast消息；
     */
    public String title;

    public String content;

    public String button;

    public String toast;

    @Override
    protected void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Without "data" every field keeps its default: enable 0 and the strings null.
        final JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            return;
        }
        // optInt yields 0 when "enable" is missing.
        enable = dataObj.optInt("enable");
        final JSONObject promptObj = dataObj.optJSONObject("confirm_popup");
        // Without "confirm_popup", enable is kept but the four strings stay null; keys missing
        // inside the popup become "".
        if (promptObj == null) {
            return;
        }
        title = promptObj.optString("title");
        content = promptObj.optString("content");
        button = promptObj.optString("button");
        toast = promptObj.optString("toast");
    }
}
