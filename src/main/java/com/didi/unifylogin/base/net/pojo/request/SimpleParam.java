package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** A request that only needs the ticket. */
public class SimpleParam extends BaseParam {
    @SerializedName("ticket")
    private String ticket;

    public SimpleParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() { return ticket; }

    public SimpleParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
