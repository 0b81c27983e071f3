package com.didi.payment.sign.sdk.sign;

import android.content.Context;

import com.didi.payment.sign.sdk.sign.alipay.AliPayImpl;
import com.didi.payment.sign.sdk.sign.finpay.FinPayImpl;
import com.didi.payment.sign.sdk.sign.monthpay.MonthPayImpl;
import com.didi.payment.sign.sdk.sign.wx.WXPayImpl;
import com.didi.payment.sign.sdk.sign.wx.WXUpgradePayImpl;

/**
 * Picks the sign channel for a channel id; ids without a channel get the no-op EmptyPayImpl.
 */
public class SignChannelFactory {

    public static ISignChannel createChannel(Context context, int channelId) {
        switch (channelId) {
            case 134:
                return new AliPayImpl(context);
            case 133:
                return new WXPayImpl(context);
            case 194:
                return new WXUpgradePayImpl(context);
            case 183:
                return new FinPayImpl(context);
            case 408:
                return new MonthPayImpl(context);
            default:
                return new EmptyPayImpl();
        }
    }
}
