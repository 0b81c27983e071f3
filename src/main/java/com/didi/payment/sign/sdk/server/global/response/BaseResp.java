/*
 * Gson-mapped errno and errmsg fields shared by the sign responses, such as SignCancelResp.
 */
package com.didi.payment.sign.sdk.server.global.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResp implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;

}
