/*
 * Parses a semicolon-separated pay result text made of key={value} parts into three public fields,
 * and toString writes them back in the same key={value} form.
 */
package com.kf.universal.pay.sdk.method.alipay;

/**
 * 支付宝结果封装
 */
public class AliPayResult {

    public String resultStatus;

    public String result;

    public String memo;

    public AliPayResult() {
    }

    /** Reads resultStatus, result and memo out of the pay result text ("resultStatus={..};memo={..};result={..}"). */
    public AliPayResult(String payResult) {
        // A null text leaves all three fields null.
        if (payResult == null) return;
        for (String part : payResult.split(";")) {
            // "resultStatus" must be tested before "result", because it also starts with "result"
            // and would otherwise land in the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = extractValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = extractValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = extractValue(part, "memo");
            }
        }
    }

    /** a is the result status. */
    public String a() {
        return resultStatus;
    }

    /** b is the result text. */
    public String b() {
        return result;
    }

    @Override
    public final String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public static String extractValue(String payString, String key) {
        try {
            String endKey = "}";
            String startKey = key.concat("={");
            // Example: for "memo={ok}" and key "memo", the start is 0+6=6 and the end is the last
            // "}" at 8, giving "ok".
            int startLoc = payString.indexOf(startKey) + startKey.length();
            int endLoc = payString.lastIndexOf(endKey);
            return payString.substring(startLoc, endLoc);
        } catch (Exception ex) {
            return "";
        }
    }
}
