/*
 * Holds a button label plus the title, content and button titles of a confirmation page read from
 * a nested "confirm_page" object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 等待开启计价弹窗信息
 */
public class UnionePickupMeterInfo extends BaseObject {

    public String buttonText;
    public String title;
    public String content;
    public String confirmButtonTitle;
    public String cancelButtonTitle;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }
        buttonText = jSONObject.optString("button_text");
        JSONObject confirmPage = jSONObject.optJSONObject("confirm_page");
        // Without a confirm_page object, title, content and both button titles keep their previous
        // values, null on a new instance.
        if (confirmPage != null) {
            title = confirmPage.optString("title");
            content = confirmPage.optString("content");
            cancelButtonTitle = confirmPage.optString("cancel_button_title");
            confirmButtonTitle = confirmPage.optString("confirm_button_title");
        }
    }
}
