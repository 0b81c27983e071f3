/*
 * Reads the fee confirmation data for a destination change; every field comes from the nested
 * "data" object, none from the top level.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 修改目的地，目的地变更的费用确认信息
 */
public class UpdateDestination extends BaseObject {

    public String title;        // 顶部标题
    public String text;         // 费用提示
    public String helpTxt;      // 帮助按钮文案
    public String confirmBtn;   // 确认按钮文案

    public String msg;          // 弹框提示文案

    public String servicePhone; // 客服电话

    public int showTime;        // 弹框展示时间

    public String oid;          // 订单信息

    public String outTradeId;   // 业务方交易ID

    public String prePayment;   // 目的地变更后预估费用

    public String pupdateTraceId;// TraceId

    public String callbackUrl;  // 回调页面地址
    
    public int isUpdateStatus;
    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }
        JSONObject dataObject = jSONObject.optJSONObject("data");
        // A response without a data object returns early and leaves every field as it was.
        if (dataObject == null) {
            return;
        }
        this.title = dataObject.optString("title");
        this.text = dataObject.optString("text");
        this.helpTxt = dataObject.optString("help_button_title");
        this.confirmBtn = dataObject.optString("confirm_button_title");
        this.servicePhone = dataObject.optString("service_phone");
        // msg is read from "update_destination_tip".
        this.msg = dataObject.optString("update_destination_tip");
        // showTime falls back to 0 when "show_time" is missing or not numeric.
        this.showTime = dataObject.optInt("show_time");
        this.oid = dataObject.optString("oid");
        this.outTradeId = dataObject.optString("out_trade_id");
        this.prePayment = dataObject.optString("pre_payment");
        this.pupdateTraceId = dataObject.optString("pupdate_trace_id");
        this.callbackUrl = dataObject.optString("callback_url");
        // Kept as the raw int from "update_status"; no mapping to a boolean happens here.
        this.isUpdateStatus = dataObject.optInt("update_status");
    }
}
