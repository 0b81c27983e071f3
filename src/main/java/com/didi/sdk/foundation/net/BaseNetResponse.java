package com.didi.sdk.foundation.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stands in for the driver SDK's common answer envelope: the server's error number (0 is success)
 * and message; a local error carries only the message.
 */
public class BaseNetResponse implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;

    public BaseNetResponse() {
    }

    public BaseNetResponse(String errmsg) {
        this.errno = -1;
        this.errmsg = errmsg;
    }

    public boolean isSuccess() {
        return errno == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errno=" + errno + ", errmsg='" + errmsg + "'}";
    }
}
