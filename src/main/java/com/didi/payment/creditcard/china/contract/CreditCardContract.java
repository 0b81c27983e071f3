package com.didi.payment.creditcard.china.contract;

import android.content.Context;

public interface CreditCardContract {

    /**
     * Screen side of the card form: loading state, messages and card details.
     */
    interface View {
        void showLoading();

        void hideLoading();

        void showError(String errorMsg);

        void showMessage(String message);

        String getCardNumber();

        void setCardNumber(String formattedNumber);

        void showCardInfo(String cardNumber, String cardType, String bankName);

        Context getContext();
    }

    /**
     * Declares no methods.
     */
    interface Presenter {

    }
}
