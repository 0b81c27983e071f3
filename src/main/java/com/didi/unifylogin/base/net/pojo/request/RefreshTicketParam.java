package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Refreshing the login ticket. */
public class RefreshTicketParam extends BaseParam {
    @SerializedName("ticket")
    private String ticket;

    public RefreshTicketParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() { return ticket; }

    public RefreshTicketParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
