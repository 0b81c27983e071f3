/*
 * Gson-mapped response envelope built on error_code and error_msg, where any code in the inclusive
 * range 200 to 299 counts as success.
 */
package com.fennevex.pay.qrcode.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinPayQrBaseResponse2 extends FinPayQrBaseResponse implements Serializable {

    @SerializedName("error_code")
    public int error_code;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("error_code_desc")
    public String error_code_desc;

    @Override
    public boolean isSuccess() {
        return error_code >= 200 && error_code <= 299;
    }

    @Override
    public int getErrCode() {
        return error_code;
    }

    @Override
    public String getErrMsg() {
        return error_msg;
    }
}
