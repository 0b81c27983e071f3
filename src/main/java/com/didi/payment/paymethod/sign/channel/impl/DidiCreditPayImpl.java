/*
 * Opens CreditPayActivity for channel 161 and waits for its result code. A code of -1 ends through
 * finishSuccess, which queries the server result. Any other code reports -2 without a query. The
 * saved callback is the only link between sign and handleResultCode.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.creditpay.activity.CreditPayActivity;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

public class DidiCreditPayImpl extends BasePayImpl implements ISignChannel {

    public DidiCreditPayImpl(Context context) {
        super(context);
        channelId = 161;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, final SignCallback callback) {
        this.callback = callback;
        CreditPayActivity.start(fragment, signParam.creditPayParam);
    }

    @Override
    public void handleResultCode(int resultCode) {
        if (resultCode == -1) {
            finishSuccess();
        } else {
            failWithMessage(-2, "");
        }
    }

    @Override
    public void onResume() {

    }
}
