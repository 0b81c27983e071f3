/*
 * Holds an Alipay outcome as an int resultCode plus a message. The string constructor parses the
 * SDK's semicolon-separated key={value} result and maps its status onto AliPayConstant codes.
 */
package com.kf.universal.pay.sdk.channel.alipay;

import android.text.TextUtils;

public class AliPayResult {
    public int resultCode = AliPayConstant.RESULT_EXCEPTION;
    private String resultStatus;
    private String result;
    public String errorMessage = "";
    private String memo;

    public AliPayResult() {
    }

    public AliPayResult(String arg) {
        // Null or empty input keeps the defaults: RESULT_EXCEPTION and an empty errorMessage.
        if (TextUtils.isEmpty(arg)) {
            return;
        }

        String[] args = arg.split(";");
        for (String arg1 : args) {
            if (arg1.startsWith("resultStatus")) {
                this.resultStatus = extractField(arg1, "resultStatus");
            }
            if (arg1.startsWith("result")) {
                this.result = extractField(arg1, "result");
            }
            if (arg1.startsWith("memo")) {
                this.memo = extractField(arg1, "memo");
            }
        }

        // Mapping: "9000" becomes RESULT_SUCCESS, "6001" RESULT_CLOSE, and "4000" or "6002"
        // RESULT_PROCESS; any other or missing status leaves RESULT_EXCEPTION.
        if (TextUtils.equals(resultStatus, AliPayConstant.RESULT_AUTH_SUCCESS)) {
            resultCode = AliPayConstant.RESULT_SUCCESS;
        } else if (TextUtils.equals(resultStatus, AliPayConstant.RESULT_AUTH_CANCEL)) {
            resultCode = AliPayConstant.RESULT_CLOSE;
        } else if (TextUtils.equals(resultStatus, AliPayConstant.RESULT_AUTH_FAIL) || TextUtils.equals(resultStatus, AliPayConstant.RESULT_AUTH_NETWORK_ERROR)) {
            resultCode = AliPayConstant.RESULT_PROCESS;
        }

        errorMessage = memo;
    }

    /**
     * Returns the text between field={ and the last closing brace; for "memo={ok}" and field memo,
     * that is "ok".
     */
    private String extractField(String text, String field) {
        String prefixStr = field + "={";
        return text.substring(text.indexOf(prefixStr) + prefixStr.length(), text.lastIndexOf("}"));
    }
}
