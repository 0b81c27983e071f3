package com.fennevex.pay.pay.model.pay;

/** Result of a page of the fin-pay SDK as its callers get it. */
public enum FinPaySDKCode {
    Success(0),
    Fail(1),
    Cancel(2),
    Unknow(-1);

    private final int code;

    FinPaySDKCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
