package com.fennevex.pay.pay.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The envelope of the fin-pay service's answers: errno (0 ok) and errmsg. */
public class FinPayBaseResponse implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}
