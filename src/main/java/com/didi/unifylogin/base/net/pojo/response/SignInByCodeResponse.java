package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to a login by SMS code. */
public class SignInByCodeResponse extends BaseLoginSuccessResponse {
    @SerializedName("verify_email_texts")
    public Object verifyEmailTexts;
}
