package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common errno/errmsg envelope; the code shown treats errNo 0 as success.
 */
public class BaseResponse implements Serializable {
    @SerializedName(a = "errno")
    public int errNo;

    @SerializedName(a = "errmsg")
    public String errMsg;
}
