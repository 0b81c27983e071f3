package com.didi.payment.paymethod.sign.channel;

import android.content.Context;

import com.didi.payment.paymethod.sign.channel.impl.AliPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.CmbPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.CreditCardImpl;
import com.didi.payment.paymethod.sign.channel.impl.DidiCreditPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.EmptyPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.NewPayPalImpl;
import com.didi.payment.paymethod.sign.channel.impl.PayPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.QQPayImpl;

/**
 * Picks the sign channel for a channel id: the map-driven global channels (182 PayPay, 183 PayPal)
 * and the page-driven ones; ids without a channel get the no-op EmptyPayImpl.
 */
public class SignChannelFactory {

    public static ISimpleSignChannel getSignChannel(int channelId) {
        switch (channelId) {
            case 182:
                return new PayPayImpl();
            case 183:
                return new NewPayPalImpl();
            default:
                return null;
        }
    }

    public static ISignChannel createSignChannel(Context context, int channelId) {
        switch (channelId) {
            case 134:
                return new AliPayImpl(context);
            case 136:
                return new CmbPayImpl(context);
            case 144:
                return new QQPayImpl(context);
            case 150:
                return new CreditCardImpl(context);
            case 192:
                return new CreditCardImpl(context, (byte) 0);
            case 161:
                return new DidiCreditPayImpl(context);
            default:
                return new EmptyPayImpl();
        }
    }
}
