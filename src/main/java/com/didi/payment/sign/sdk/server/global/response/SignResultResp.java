package com.didi.payment.sign.sdk.server.global.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a global sign request: the sign page, where it returns, and how to poll.
 */
public class SignResultResp extends BaseResp {

    @SerializedName("new_sign_url")
    public String newSignUrl;

    @SerializedName("back_url")
    public String backUrl;

    @SerializedName("polling_times")
    public int pollingTimes;

    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
