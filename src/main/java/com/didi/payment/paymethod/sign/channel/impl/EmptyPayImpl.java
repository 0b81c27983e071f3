/*
 * Implements every ISignChannel method as a no-op, so a caller holding it gets no callback from
 * sign and no server traffic from forwardResult or queryResult. Unlike BasePayImpl, it keeps no
 * context, channel id or SignHelper.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

/**
 *
 * impl 中的空实现
 */
public class EmptyPayImpl implements ISignChannel {
    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {

    }

    @Override
    public void forwardResult(int resultCode, String resultMsg, Callback callback) {

    }

    @Override
    public void queryResult(int resultCode, String resultMsg, Callback callback) {

    }

    @Override
    public void release() {

    }

    @Override
    public void handleResultCode(int resultCode) {

    }

    @Override
    public void onResume() {

    }
}
