package com.fennevex.pay.pay.net.response;

import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.google.gson.annotations.SerializedName;

/** Answer carrying the cashier's pay info in its data. */
public class FinPayPayInfoResponse extends FinPayBaseResponse {
    @SerializedName("data")
    public FinPayGetPayInfo payInfo;

    /** The order was paid already (pay_status "1" in the pay info); the cashier then only shows that. */
    public boolean isPayComplete() {
        return payInfo != null && "1".equals(payInfo.pay_status);
    }
}
