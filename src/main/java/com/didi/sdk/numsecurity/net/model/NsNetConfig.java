package com.didi.sdk.numsecurity.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The masked-call configuration saved from the server: whether it is on, for whom, and its limits. */
public class NsNetConfig implements Serializable {

    @SerializedName("uid")
    private long uid;
    @SerializedName("is_support_ns")
    private int supportNs;
    /** Seconds after the end of an order during which calls still go through the masked number. */
    @SerializedName("order_over_call_limit_time")
    private int orderOverCallLimitTime;
    @SerializedName("trip_tip")
    private String tripTip;

    public long getUid() {
        return uid;
    }

    /** 1 when masked calls are on. */
    public int isSupportNs() {
        return supportNs;
    }

    public int getOrderOverCallLimitTime() {
        return orderOverCallLimitTime;
    }

    public String getTripTip() {
        return tripTip;
    }
}
