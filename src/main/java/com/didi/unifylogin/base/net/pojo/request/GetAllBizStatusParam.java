package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Asking the login state of every business. */
public class GetAllBizStatusParam extends BaseParam {
    @SerializedName("ticket")
    private String ticket;

    public GetAllBizStatusParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() { return ticket; }

    public GetAllBizStatusParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
