package com.didi.payment.creditcard.china;

import com.didi.payment.creditcard.open.api.ICreditCardApi;

/**
 * Adds no members of its own.
 */
public class CreditCardImpl implements ICreditCardApi {
}
