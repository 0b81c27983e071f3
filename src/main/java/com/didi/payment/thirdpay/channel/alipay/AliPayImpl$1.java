/*
 * Runnable that runs the Alipay PayTask for payInfo from the given activity. It parses the
 * returned string into an AliPayResult and reports the code and memo through impl.notifyResult.
 * All three fields must be set before run is called.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.didi.payment.thirdpay.util.LogHelper;

class AliPayImpl$1 implements Runnable {
    Activity activity;
    String payInfo;
    AliPayImpl impl;

    public void run() {
        String paytString = new PayTask(activity).pay(payInfo, true);
        AliPayResult aliPayResult = new AliPayResult(paytString);
        impl.notifyResult(aliPayResult.resultCode, new String[]{aliPayResult.resultMessage});
        LogHelper.log("Ali pay payString = " + payInfo);
    }
}
