package com.didi.payment.sign.sdk.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The pay service's answer to a sign request: where the user signs, and how to poll for the result. */
public class SignResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_url")
    public String signUrl;
    @SerializedName("new_sign_url")
    public String newSignUrl;
    @SerializedName("download_url")
    public String downLoadUrl;
    @SerializedName("sign_param")
    public String signParam;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
