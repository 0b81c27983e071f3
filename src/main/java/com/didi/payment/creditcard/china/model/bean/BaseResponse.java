/*
 * Gson-mapped base for server replies; the presenter treats any errno other than 0 as failure.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;
}
