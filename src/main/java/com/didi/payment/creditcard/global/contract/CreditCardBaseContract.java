package com.didi.payment.creditcard.global.contract;

import android.content.Context;

/**
 * What every global card page offers its presenter: messages and the loading state.
 */
public interface CreditCardBaseContract {

    interface IView {
        void showToast(String msg);

        void showLoading();

        void showLoadingWithConfig();

        void hideLoading();

        Context getContext();
    }
}
