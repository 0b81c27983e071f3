package com.didi.payment.creditcard.global.contract;

import android.content.Context;

/**
 * Global card detail page and its presenter: check whether the card may be removed, then remove it.
 */
public interface CreditCardDetailContract {

    interface IView {
        Context getContext();

        void showMessage(String msg);

        void showRemoveLoading();

        void showCheckLoading();

        void dismissLoading();

        void onRemoveSuccess();

        /** The card may be removed: ask the user to confirm. */
        void showRemoveConfirm();

        /** The card cannot be removed now (e.g. an unpaid order uses it); the dialog says why. */
        void showRemoveBlockedDialog(String content, String faqTip, String faqUrl, String outTradeId,
                                     String encodeOid, String productId);
    }

    interface IPresenter {
        void removeCard(String cardNo);

        void checkRemoveCard(String cardNo);
    }
}
