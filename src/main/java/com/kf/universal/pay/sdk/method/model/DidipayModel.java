package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The params of an in-app wallet pay, as the pay service signed them. */
public class DidipayModel implements Serializable {
    @SerializedName("merchant_id")
    public String merchant_id;
    @SerializedName("prepay_id")
    public String prepayid;
    @SerializedName("out_trade_no")
    public String out_trade_no;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("timestamp")
    public String timeStamp;
    @SerializedName("sign")
    public String sign;
    @SerializedName("sign_type")
    public String sign_type;
}
