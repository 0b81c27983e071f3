package com.didi.payment.paymethod.sign.channel.paypay.activity;

import android.app.Activity;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignWebActivity;

/**
 * PayPay sign page (channel 182): the same sign web page and result polling as PayPal's.
 */
public class PayPaySignWebActivity extends PayPalSignWebActivity {

    public static void launch(Activity activity, String signUrl, String backUrl, int pollingTimes,
                              int pollingFrequency, ActivityLauncher.Callback callback) {
        launch(activity, PayPaySignWebActivity.class, 182, signUrl, backUrl, pollingTimes, pollingFrequency, callback);
    }
}
