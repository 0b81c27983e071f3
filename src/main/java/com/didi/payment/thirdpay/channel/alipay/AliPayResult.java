/*
 * Turns an Alipay result string into a numeric code and a message. The string is split on ';',
 * extract reads each element of the form key={value}, and resultStatus picks the code.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.text.TextUtils;

public class AliPayResult {

    /**
     * Stays -9999999 for empty input or for any status other than 9000, 6001, 4000 or 6002.
     */
    public int resultCode = -9999999;
    public String resultMessage = "";

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult() {
    }

    public AliPayResult(String paytString) {
        if (TextUtils.isEmpty(paytString)) {
            return;
        }

        // 判断resultStatus为9000则代表支付成功
        String[] elements = paytString.split(";");

        // 解析字段
        for (String element : elements) {
            if (element.startsWith("resultStatus")) {
                resultStatus = extract(element, "resultStatus");
            }
            if (element.startsWith("result")) {
                result = extract(element, "result");
            }
            if (element.startsWith("memo")) {
                memo = extract(element, "memo");
            }
        }

        if (TextUtils.equals(resultStatus, "9000")) {
            resultCode = 0;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            resultCode = -1;
        } else if (TextUtils.equals(resultStatus, "4000") || TextUtils.equals(resultStatus, "6002")) {
            resultCode = -2;
        }

        // Replaces the empty default with null when no memo element was found.
        resultMessage = memo;
    }

    /**
     * Takes the text between "type={" and the last '}'; for example, "memo={ok}" gives start 0+6=6
     * and end 8, so the result is "ok".
     */
    private static String extract(String paytElement, String type) {
        String startMark = type + "={";
        int start = paytElement.indexOf(startMark) + startMark.length();
        int end = paytElement.lastIndexOf("}");
        return paytElement.substring(start, end);
    }
}
