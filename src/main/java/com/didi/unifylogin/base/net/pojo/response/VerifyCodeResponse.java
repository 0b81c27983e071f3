package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to checking a verify code: the access token it grants. */
public class VerifyCodeResponse extends BaseResponse {
    @SerializedName("access_token")
    public String access_token;
}
