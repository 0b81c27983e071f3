package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One auto-pay item of the sign list: its id, icon, title and whether the user switched it off. */
public class AutoPayInfo implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("closed")
    public boolean closed;
}
