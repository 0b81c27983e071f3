/*
 * Binds a card through the credit card API under channel 150, or under 192 with the byte
 * constructor. sign picks the domestic or the global API depending on which param is set, and does
 * nothing when both are null. handleResultCode reports only through failWithMessage, with 0 for -1
 * and -2 otherwise, so no server query follows.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

public class CreditCardImpl extends BasePayImpl implements ISignChannel {

    public CreditCardImpl(Context context) {
        super(context);
        channelId = 150;
    }

    /**
     * Choosing this overload sets channel 192 instead of 150.
     */
    public CreditCardImpl(Context context, byte z) {
        super(context);
        channelId = 192;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.callback = callback;

        // 未指定渠道时使用当前渠道
        if (signParam.creditCardParam != null) {
            // A zero channel in the param is replaced with this instance's channel before binding.
            if (signParam.creditCardParam.channelId == 0) {
                signParam.creditCardParam.channelId = channelId;
            }
            DidiCreditCardFactory.getCreditCardApi().bindCard(fragment, signParam.creditCardParam, channelId);
        } else if (signParam.globalCreditCardParam != null) {
            DidiCreditCardFactory.getGlobalCreditCardApi().bindCard(fragment, channelId, signParam.globalCreditCardParam);
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
        if (resultCode == -1) {
            failWithMessage(0, "");
        } else {
            failWithMessage(-2, "");
        }
    }

    @Override
    public void onResume() {

    }
}
