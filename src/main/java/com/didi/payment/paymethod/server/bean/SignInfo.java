package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A pay-method channel the user can sign: id, title and sign state. */
public class SignInfo implements Serializable {
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("title")
    public String title;
    @SerializedName("sign_status")
    public int signStatus;
    @SerializedName("button_msg")
    public String buttonMsg;
    @SerializedName("activity_msg")
    public String activityMsg;
    @SerializedName("notice_msg")
    public String noticeMsg;
}
