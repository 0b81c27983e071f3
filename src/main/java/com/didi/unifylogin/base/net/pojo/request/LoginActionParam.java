package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/** Asking what to do after a login. */
public class LoginActionParam extends BaseParam {
    @SerializedName("ticket")
    private String ticket;
    @SerializedName("usertype")
    private int usertype;

    public LoginActionParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() { return ticket; }

    public LoginActionParam setTicket(String ticket) { this.ticket = ticket; return this; }

    public int getUsertype() { return usertype; }

    public LoginActionParam setUsertype(int usertype) { this.usertype = usertype; return this; }
}
