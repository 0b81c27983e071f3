package com.didi.payment.creditcard.open;

import com.didi.payment.creditcard.china.CreditCardImpl;
import com.didi.payment.creditcard.global.GlobalCreditCardImpl;
import com.didi.payment.creditcard.open.api.ICreditCardApi;

/**
 * Entry to the credit card module: the China and the global binding flows.
 */
public final class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    public static ICreditCardApi getCreditCardApi() {
        return new CreditCardImpl();
    }

    public static IGlobalCreditCardApi getGlobalCreditCardApi() {
        return new GlobalCreditCardImpl();
    }
}
