package com.didi.payment.creditcard.china.contract;

import android.content.Context;

import com.didi.payment.creditcard.china.model.AddCardQueryParam;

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
     * Card binding steps: fetch the key or the gateway session, bind the card, poll the result.
     */
    interface Presenter {
        void startPolling();

        void fetchPublicKey();

        void fetchSessionResp();

        void addCard(AddCardQueryParam param);
    }
}
