package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The agreement shown with the pay: its title, name and link. */
public class ContractInfo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;

    /** One agreement of a channel: its name and link. */
    public static class Contract implements Serializable {
        public String name;
        public String url;
    }
}
