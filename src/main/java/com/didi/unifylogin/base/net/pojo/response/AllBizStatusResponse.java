package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** The login state of every business. */
public class AllBizStatusResponse extends BaseResponse {
    @SerializedName("status_data")
    public Object statusData;

    public Object getStatusData() { return statusData; }
}
