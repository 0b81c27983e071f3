package com.didi.sdk.push.manager;

/** A push connection outcome: retCode 0 is connected; subCode and extraMsg detail an error. */
public class Result {

    private final int retCode;
    private final int subCode;
    private final String extraMsg;

    public Result(int retCode, int subCode, String extraMsg) {
        this.retCode = retCode;
        this.subCode = subCode;
        this.extraMsg = extraMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
