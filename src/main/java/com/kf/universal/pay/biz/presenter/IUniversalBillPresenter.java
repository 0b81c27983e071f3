/*
 * Contract for a presenter that loads a bill detail and hands the result, failures and page-jump
 * intents to a host-supplied Interceptor.
 */
package com.kf.universal.pay.biz.presenter;

import android.content.Intent;

import androidx.annotation.Keep;

import com.kf.universal.pay.sdk.method.model.PayBillDetail;

@Keep
public interface IUniversalBillPresenter {

    void getBillDetail();

    void setInterceptor(Interceptor interceptor);

    interface BillCallback {

    }

    interface Interceptor {
        void onBillDetail(PayBillDetail detail);

        void onFail();

        void onJumpIntent(Intent intent);
    }
}
