/*
 * Button model parsed from the JSON keys title and type, where type -1 marks no button; isAvail
 * needs both a type other than -1 and non-empty text.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 按钮
 * 
 */
public class ButtonInfo extends BaseObject {

    // 按钮标题
    private String text;

    // -1代表没有
    private int    type = -1;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    // 按钮是否有效
    public boolean isAvail() {
        return (type != -1) && !TextUtils.isEmpty(text);
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            // optInt yields 0 when type is missing, so any parsed button loses the -1 default; a
            // null json leaves both fields as they were.
            type = json.optInt("type");
            text = json.optString("title");
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
