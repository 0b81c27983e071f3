package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The answer of the sign list request: error state and the user's withhold channels. */
public class SignStatus implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_info")
    public List<SignInfo> signInfoArrayList;
}
