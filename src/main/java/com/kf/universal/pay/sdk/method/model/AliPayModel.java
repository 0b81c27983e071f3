package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The signed order string of an app-wallet pay. */
public class AliPayModel implements Serializable {
    @SerializedName("pay_string")
    public String payString;
}
