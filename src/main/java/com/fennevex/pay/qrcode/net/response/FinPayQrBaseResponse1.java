/*
 * Gson-mapped response envelope whose errno and errmsg fields back the shared contract; success
 * means errno equals exactly zero.
 */
package com.fennevex.pay.qrcode.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinPayQrBaseResponse1 extends FinPayQrBaseResponse implements Serializable {

    @SerializedName("errno")
    public int errno = -1;

    @SerializedName("errmsg")
    public String errmsg;

    @Override
    public boolean isSuccess() {
        return errno == 0;
    }

    @Override
    public int getErrCode() {
        return errno;
    }

    @Override
    public String getErrMsg() {
        return errmsg;
    }
}
