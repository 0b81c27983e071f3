package com.kf.universal.pay.sdk.method.internal;

import android.content.Context;

import com.kf.universal.pay.sdk.method.model.PrepayInfo;

/**
 * Stands in for the missing in-app pay method (channels paid by the server itself, no outside
 * app): the prepay answer settles the pay, so it reports completion at once.
 */
public class InnerPayMethod extends PayMethod {

    public InnerPayMethod(Context context) {
        super(context);
    }

    @Override
    public void dopay(PrepayInfo info) {
        if (mCallBack != null) {
            mCallBack.onPaySuccess();
        }
    }

    @Override
    public <T> boolean checkDataValid(T data) {
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T param) {
        return true;
    }

    @Override
    public int getChannelID() {
        return 0;
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }
}
