package com.fennevex.pay.pay.model.pay;

/** Result of a page of the fin-pay SDK as its callers get it; success is code 2 (UniversalPayThirdAdapter reads it so). */
public enum FinPaySDKCode {
    Success(2),
    Fail(1),
    Cancel(3),
    Unknow(-1);

    private final int code;

    FinPaySDKCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
