/*
 * Holds the four texts of the too-far popup (cancel button, ok button, message and call), read
 * from a JSON object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 距离过远时弹窗的models
 */
public class CarTooFarInfoModel extends BaseObject {
    public String button_cancel;//取消按钮
    public String button_ok;//确定按钮
    public String message;//提示消息
    public String call;//拨打电话

    @Override
    protected void parse(JSONObject jsonObject) {
        // The base class parses before the null check, so it also receives a null object.
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // optString gives "" for any missing key.
        button_cancel = jsonObject.optString("button_cancel");
        button_ok = jsonObject.optString("button_ok");
        message = jsonObject.optString("message");
        call = jsonObject.optString("call");
    }
}
