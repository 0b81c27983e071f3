package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The captcha picture, Base64 encoded. */
public class CaptchaResponse extends BaseResponse {
    @SerializedName("captcha")
    public String captcha;
}
