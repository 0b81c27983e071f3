/*
 * Shared success check, error code and error message contract that both response envelope shapes
 * implement.
 */
package com.fennevex.pay.qrcode.net.response;

public abstract class FinPayQrBaseResponse {

    public abstract boolean isSuccess();

    public abstract int getErrCode();

    public abstract String getErrMsg();

}
