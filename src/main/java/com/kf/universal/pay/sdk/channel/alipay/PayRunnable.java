/*
 * Runs an Alipay payment call on whatever thread executes it, then splits the returned string on
 * semicolons into an AliPayResult and maps its resultStatus to one of the class's integer codes,
 * using the memo as error text.
 */
package com.kf.universal.pay.sdk.channel.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    private static final int PAY_FAILED = -1;

    private static final int PAY_SUCCESS = 0;

    private static final int PAY_CANCEL = -2;

    private static final int PAY_ERROR = -9999999;

    @Override
    public final void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(null);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(null, true);

        AliPayResult payResult = new AliPayResult(0);;
        payResult.errStr = "";{

            // errCode starts as PAY_ERROR and errStr as empty, so an empty or null result string
            // leaves both unchanged.
            payResult.errCode = PAY_ERROR;
        }

        if (!TextUtils.isEmpty(result)) {
            String[] resultParams = result.split(";");
            // Segments are matched by prefix, so a segment starting with memo is handed to
            // extractField with the memo key.
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    payResult.resultStatus = AliPayResult.extractField(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    AliPayResult.extractField(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    payResult.memo = AliPayResult.extractField(resultParam, "memo");
                }
            }

            // A resultStatus outside the listed strings keeps PAY_ERROR, while errStr still takes
            // memo, which stays unset if no memo segment appeared.
            if (TextUtils.equals(payResult.resultStatus, "9000")) {
                payResult.errCode = PAY_SUCCESS;
            } else if (TextUtils.equals(payResult.resultStatus, "6001")) { // 取消
                payResult.errCode = PAY_FAILED;
            } else if (TextUtils.equals(payResult.resultStatus, "4000") || TextUtils.equals(payResult.resultStatus, "6002")) { // 失败
                payResult.errCode = PAY_CANCEL;
            }
            payResult.errStr = payResult.memo;
        }
        // no handler is set to deliver the result
        throw new NullPointerException();
    }
}
