/*
 * Carries a background, a head picture, a text and its color, and a confirm link and label, each
 * copied as a string from its snake_case key after BaseObject's own parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ReplyGuaranteeInfo extends BaseObject {

    public String bgUrl;
    public String headPicUrl;
    public String text;
    public String textColor;
    public String confirmUrl;
    public String confirmText;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Missing keys give empty strings, so callers see "" rather than null.
        bgUrl = jsonObject.optString("bg_url");
        headPicUrl = jsonObject.optString("head_pic_url");
        confirmUrl = jsonObject.optString("confirm_url");
        text = jsonObject.optString("text");
        textColor = jsonObject.optString("text_color");
        confirmText = jsonObject.optString("confirm_text");
    }
}
