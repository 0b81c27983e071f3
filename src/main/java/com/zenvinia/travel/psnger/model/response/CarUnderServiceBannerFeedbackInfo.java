/*
 * Holds a banner feedback block: after the base parse it copies title, msg, button_text and
 * button_url from the JSON object as strings, and missing keys become empty strings.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUnderServiceBannerFeedbackInfo extends BaseObject {

    public String title;
    public String msg;
    public String buttonText;
    /**
     * 按钮跳转地址
     */
    public String buttonUrl;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        title = json.optString("title");
        msg = json.optString("msg");
        buttonText = json.optString("button_text");
        buttonUrl = json.optString("button_url");
    }
}
