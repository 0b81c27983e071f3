/* Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, served by no registry here): the answer to a request. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
