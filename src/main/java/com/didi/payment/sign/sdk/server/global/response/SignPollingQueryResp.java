package com.didi.payment.sign.sdk.server.global.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to one global sign-status poll.
 */
public class SignPollingQueryResp extends BaseResp {

    @SerializedName("status")
    public int status;

    @SerializedName("hint_msg")
    public String hintMsg;
}
