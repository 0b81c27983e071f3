package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to confirming whose account it is. */
public class VerifyPersonInfoResponse extends BaseLoginSuccessResponse {
}
