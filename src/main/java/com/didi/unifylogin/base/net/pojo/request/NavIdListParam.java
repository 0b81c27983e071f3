package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Asking for the business (nav) ids of the account. */
public class NavIdListParam extends BaseParam {
    @SerializedName("ticket")
    private String ticket;

    public NavIdListParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() { return ticket; }

    public NavIdListParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
