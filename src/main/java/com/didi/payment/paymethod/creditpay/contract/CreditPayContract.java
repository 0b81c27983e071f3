/*
 * Defines the view and presenter pair for the credit-pay sign screen: the presenter fetches the
 * sign status and starts signing, while the view shows loading, the status and a success state.
 */
package com.didi.payment.paymethod.creditpay.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.bean.SignStatus;

public interface CreditPayContract {
    interface View {
        Context getContext();

        void showLoading(String s);

        void hideLoading();

        FragmentActivity getActivity();

        void showSignStatus(SignStatus status);

        void onSignSuccess();
    }

    interface Presenter {
        void fetchSignStatus();

        void startSign(int channelId, int bindType);
    }
}
