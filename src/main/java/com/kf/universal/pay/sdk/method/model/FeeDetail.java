package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One fee row of a bill (label, value, extra info) with its child rows. */
public class FeeDetail implements Serializable {
    @SerializedName("fee_label")
    public String feeLabel;
    @SerializedName("fee_value")
    public String feeValue;
    @SerializedName("fee_info")
    public String feeInfo;
    @SerializedName("child_list")
    public List<FeeDetail> childList;
    /** How the row is drawn; set by the views, not by the server. */
    public transient FeeDetailStyle style = FeeDetailStyle.CONTENT_STYLE;
}
