package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The pay service's answer to a sign request: error state and where to continue signing. */
public class SignResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_url")
    public String signUrl;
    @SerializedName("new_sign_url")
    public String newSignUrl;
    @SerializedName("sign_param")
    public String signParam;
    @SerializedName("download_url")
    public String downLoadUrl;
}
