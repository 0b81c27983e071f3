/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app, served by no registry here). No Alipay app or
 * service is reachable, so every payment answers not paid: result status 4000 (order payment failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static final String NOT_PAID_STATUS = "4000";
    static final String NOT_PAID_MEMO = "Alipay is not available";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers in Alipay's string form: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + NOT_PAID_STATUS + "};memo={" + NOT_PAID_MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_PAID_STATUS);
        result.put("memo", NOT_PAID_MEMO);
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
