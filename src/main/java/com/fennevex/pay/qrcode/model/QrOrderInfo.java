package com.fennevex.pay.qrcode.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QrOrderInfo implements Serializable {

    @SerializedName("amount")
    public String amount;
}
