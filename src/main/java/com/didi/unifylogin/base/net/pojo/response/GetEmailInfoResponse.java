package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The account's email and whether it is activated. */
public class GetEmailInfoResponse extends BaseResponse {
    @SerializedName("email")
    public String email;
    @SerializedName("email_status")
    public int emailStatus;
    @SerializedName("activation_time")
    public long activationTime;
}
