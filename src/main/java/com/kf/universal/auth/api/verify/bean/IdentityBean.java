package com.kf.universal.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The auth service's answer whether the user's identity is on record (idnetityExist 1). */
public class IdentityBean implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("identity_exist")
    public int idnetityExist;
}
