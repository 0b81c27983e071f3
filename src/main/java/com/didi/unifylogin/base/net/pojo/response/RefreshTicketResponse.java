package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/** A refreshed login ticket. */
public class RefreshTicketResponse extends BaseResponse {
    @SerializedName("ticket")
    public String ticket;
}
