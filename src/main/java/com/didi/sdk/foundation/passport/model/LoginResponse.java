package com.didi.sdk.foundation.passport.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The answer to a driver login: the driver's profile and an optional page to open. */
public class LoginResponse extends BaseNetResponse implements Serializable {

    @SerializedName("driver_info")
    public DriverInfo mDriveInfo;
    @SerializedName("jump_url")
    public String mUrl;
}
