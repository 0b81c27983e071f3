package com.didi.payment.creditcard.base.binrule;

/**
 * Reads what a card number's BIN (leading digits) says: the card type (brand), the card
 * organization sent with a bind, and whether the user must pick credit/debit for this BIN.
 */
public interface ICardBinRule {
    int getCardType(String cardNumber);

    int getCardOrganization(String cardNumber);

    /** 1 when the card type (credit/debit) must be chosen by the user for this BIN, 0 otherwise. */
    int getLimitedCardType(String bin);
}
