package com.didi.payment.sign.sdk.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One poll of a sign's state: 0 pending, 1/4 signed, 2 failed (with a dialog to show). */
public class SignStatus implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
    @SerializedName("dialog_title")
    public String dialogTitle;
    @SerializedName("dialog_msg")
    public String dialogMsg;
}
