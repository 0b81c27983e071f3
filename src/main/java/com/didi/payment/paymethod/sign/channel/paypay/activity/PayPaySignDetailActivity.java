package com.didi.payment.paymethod.sign.channel.paypay.activity;

import android.app.Activity;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;

/**
 * PayPay signed-account page (channel 182): shows the account alias; cancelling works as on PayPal's.
 */
public class PayPaySignDetailActivity extends PayPalSignDetailActivity {

    public static void launch(Activity activity, String accountAlias, ActivityLauncher.Callback callback) {
        launch(activity, PayPaySignDetailActivity.class, 182, accountAlias, callback);
    }
}
