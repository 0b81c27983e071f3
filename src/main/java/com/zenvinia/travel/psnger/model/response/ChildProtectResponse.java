/*
 * Holds a child-protection popup's type, icon URL, title, content, button title, button action and
 * jump URL parsed from JSON.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ChildProtectResponse extends BaseObject {
    /**
     * 弹层类型
     */
    public int type;
    /**
     * 图标url
     */
    public String imgUrl;
    public String title;
    /**
     * 文案
     */
    public String content;
    /**
     * 按钮文案
     */
    public String btnTitle;
    /**
     * 按钮点击动作
     */
    public int btnAction;
    /**
     * 跳转地址
     */
    public String jumpUrl;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // A null object leaves the fields at their defaults after the base parse.
        if (json == null) {
            return;
        }
        // type is read from pop_type and btnAction from button_action; missing integers become 0.
        type = json.optInt("pop_type");
        imgUrl = json.optString("img_url");
        title = json.optString("title");
        content = json.optString("content");
        btnTitle = json.optString("button_title");
        btnAction = json.optInt("button_action");
        jumpUrl = json.optString("jump_url");
    }
}
