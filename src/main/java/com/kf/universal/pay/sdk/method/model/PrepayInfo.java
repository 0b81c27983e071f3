package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The pay service's answer to "prepay": how the order is to be paid (resultType) and the params
 * of the channel that pays it.
 */
public class PrepayInfo implements Serializable {
    /** 2 or 4: the order is already paid; 5: the order is closed; other: pay with the params below. */
    @SerializedName("result_type")
    public int resultType;
    @SerializedName("wx_params")
    public WeixinPayModel weixinParams;
    @SerializedName("zfb_params")
    public AliPayModel zfbParams;
    @SerializedName("ddpay_params")
    public DidipayModel ddpayModel;
    @SerializedName("union_pay_params")
    public UnionPayModel unionPayParams;
    @SerializedName("month_pay_params")
    public MonthPayModel monthPayParams;
}
