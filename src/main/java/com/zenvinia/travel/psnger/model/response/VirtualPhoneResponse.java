/*
 * Reads the result of a virtual number request from the nested "data" object. This covers whether
 * a virtual number applies, its binding id and number, a service phone, and the notice dialog
 * texts.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class VirtualPhoneResponse extends BaseObject {

    public boolean isVirtual; // 是否是小号
    public String bindId; // 小号通话id
    public String virtualPhone; // 小号手机号
    public String servicePhone; // 客服电话
    public String noticeMsg;
    public String cancelBtn;
    public String confirmBtn;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }
        JSONObject dataObject = jSONObject.optJSONObject("data");
        // With no data object, parse returns and every field keeps its prior value.
        if (dataObject == null) {
            return;
        }
        // Only an is_virtual of exactly 1 counts as true; 0 or a missing key gives false.
        this.isVirtual = dataObject.optInt("is_virtual") == 1;
        this.bindId = dataObject.optString("bind_id");
        this.virtualPhone = dataObject.optString("virtual_phone");
        this.servicePhone = dataObject.optString("service_phone");
        this.noticeMsg = dataObject.optString("notice_msg");
        this.cancelBtn = dataObject.optString("cancel_button");
        this.confirmBtn = dataObject.optString("confirm_button");
    }
}
