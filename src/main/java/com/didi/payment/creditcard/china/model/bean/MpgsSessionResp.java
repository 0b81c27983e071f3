/*
 * Session reply for the card path. The presenter keeps it, uses sessionId for binding and polling,
 * and passes merchantId to MpgsManager.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class MpgsSessionResp extends BaseResponse {
    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("merchantId")
    public String merchantId;

    @SerializedName("apiVersion")
    public String apiVersion;
}
