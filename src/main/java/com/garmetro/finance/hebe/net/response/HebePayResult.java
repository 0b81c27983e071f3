package com.garmetro.finance.hebe.net.response;

/** The hebe pay service's result of a pay: "SUCCESS", "FAIL" or still processing. */
public class HebePayResult {
    private String payResultEnum;

    public String getPayResultEnum() {
        return payResultEnum;
    }
}
