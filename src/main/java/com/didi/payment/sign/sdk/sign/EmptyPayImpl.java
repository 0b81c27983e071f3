/*
 * Null-object channel: every method is final and empty, so a caller can hold an ISignChannel
 * without null checks. A sign call on it never invokes its callback, so a caller waiting on that
 * callback gets nothing.
 */
package com.didi.payment.sign.sdk.sign;

import androidx.annotation.NonNull;

import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.SignParam;

/**
 * 方便判空
 */
public class EmptyPayImpl implements ISignChannel {



    @Override
    public final void resume() {
        // nothing to do
    }

    @Override
    public final void onStatusChanged(int status) {
        // do nothing
    }

    @Override
    public final void cancelSign(int status, Callback callback) {
        // do nothing
    }

    @Override
    public final void cancelSign(Callback callback) {
        // do nothing
    }

    /**
     * The callback is ignored and never called.
     */
    @Override
    public final void sign(@NonNull SignParam param, SignCallback callback) {
        // do nothing
    }

    @Override
    public final void release() {
        // do nothing
    }
}
