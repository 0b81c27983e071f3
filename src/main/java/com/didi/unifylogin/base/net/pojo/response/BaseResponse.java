package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The common part of every login server reply: an error number (0 = ok) and its message. */
public class BaseResponse implements Serializable {
    @SerializedName("errno")
    public int errno = -1;
    @SerializedName("error")
    public String error;
    @SerializedName("requestid")
    public String requestId;

    public int getErrno() { return errno; }

    public String getError() { return error; }
}
