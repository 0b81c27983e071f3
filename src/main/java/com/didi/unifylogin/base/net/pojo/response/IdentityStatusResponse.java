package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The identity check state of the account. */
public class IdentityStatusResponse extends BaseResponse {
    @SerializedName("status")
    public int status;
}
