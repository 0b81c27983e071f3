package com.didi.payment.creditcard.open;

import androidx.fragment.app.Fragment;

/**
 * Credit card binding (global). The result comes back to fragment's onActivityResult with
 * requestCode.
 */
public interface IGlobalCreditCardApi {

    void addCard(Fragment fragment, int requestCode, DidiGlobalAddCardData.AddCardParam param);

    /** Binding is adding a card for the sign flow. */
    default void bindCard(Fragment fragment, int requestCode, DidiGlobalAddCardData.AddCardParam param) {
        addCard(fragment, requestCode, param);
    }
}
