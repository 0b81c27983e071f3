package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Logging out. */
public class SignOffParam extends BaseParam {
    @SerializedName("ticket")
    private String ticket;

    public SignOffParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() { return ticket; }

    public SignOffParam setTicket(String ticket) { this.ticket = ticket; return this; }
}
