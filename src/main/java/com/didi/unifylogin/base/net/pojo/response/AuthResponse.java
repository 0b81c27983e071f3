package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The reply to a third-party login. */
public class AuthResponse extends BaseLoginSuccessResponse {
}
