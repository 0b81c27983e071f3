package com.fennevex.pay.pay.net.response;

import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.google.gson.annotations.SerializedName;

/** Answer carrying the cashier's pay info in its data. */
public class FinPayPayInfoResponse extends FinPayBaseResponse {
    @SerializedName("data")
    public FinPayGetPayInfo payInfo;
}
