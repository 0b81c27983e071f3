package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The pay service's pay info of an order: pay status, bill head and detail, agreement, extras. */
public class PayInfo implements Serializable {
    @SerializedName("pay_status")
    public int payStatus;
    @SerializedName("pay_status_detail")
    public int payStatusDetail;
    @SerializedName("status_msg")
    public String statusMsg;
    @SerializedName("toast_message")
    public String toast_message;
    @SerializedName("basic_bill")
    public BasicBill billBasic;
    @SerializedName("detail_bill")
    public DetailBill billDetail;
    @SerializedName("contract_info")
    public ContractInfo contractInfo;
    @SerializedName("out_trade_id")
    public String outTradeId;
    @SerializedName("goods_info")
    public GoodsInfo goodsInfo;
    @SerializedName("extra_info")
    public ExtraInfo extra;
}
