package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The business (nav) ids of the account. */
public class NavIdListResponse extends BaseResponse {
    @SerializedName("app_data")
    public Object mAppData;
}
