package com.fennevex.pay.pay.net.response;

import com.fennevex.pay.pay.model.FinPayViewDisplayInfo;
import com.google.gson.annotations.SerializedName;

/** Answer carrying the pay info shown in the pay view in its data. */
public class FinPayViewDisplayResponse extends FinPayBaseResponse {
    @SerializedName("data")
    public FinPayViewDisplayInfo displayInfo;
}
