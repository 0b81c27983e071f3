package com.kf.universal.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The auth service's answer with the user's open id of a wallet app. */
public class UnionIdBean implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("openid")
        public String openid;
    }
}
