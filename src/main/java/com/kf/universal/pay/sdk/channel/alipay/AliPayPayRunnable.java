/*
 * Runs an Alipay SDK PayTask payment on whatever thread executes it and parses the returned string
 * into an AliPayResult. Its code and memo then go to AliPayImpl.notifyResult. All three fields
 * must be set before run.
 */
package com.kf.universal.pay.sdk.channel.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.kf.universal.base.log.LogUtil;

class AliPayPayRunnable implements Runnable {
    String payString;
    Activity activity;
    AliPayImpl payImpl;

    @Override
    public void run() {
        String result = new PayTask(activity).pay(payString, true);

        AliPayResult aliPayResult = new AliPayResult(result);
        payImpl.notifyResult(aliPayResult.resultCode, aliPayResult.errorMessage);
        LogUtil.fi("AliPay", "Ali pay payString = " + payString);
    }
}
