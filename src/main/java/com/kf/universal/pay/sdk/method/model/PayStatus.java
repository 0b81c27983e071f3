package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stands in for the missing getPayStatus answer: the order's pay status. */
public class PayStatus implements Serializable {
    @SerializedName("pay_status")
    public int payStatus;
    @SerializedName("pay_status_detail")
    public int payStatusDetail;
    @SerializedName("status_msg")
    public String statusMsg;
}
