package com.didi.payment.creditcard.base.binrule;

import android.text.TextUtils;

/**
 * Gives the BIN rule a sign config names (validator name); every name reads the card brands from
 * the number's prefix.
 */
public class CardBinRuleFactory {

    public static ICardBinRule create(String apolloName) {
        return new PrefixCardBinRule();
    }

    /**
     * Card brands by BIN prefix: 2 Visa, 3 American Express, 4 JCB, 5 UnionPay, 6 MasterCard,
     * 0 unknown. The organization is the brand. Type 1 stays free: callers read it as "credit or
     * debit must be chosen", which no prefix implies here.
     */
    static class PrefixCardBinRule implements ICardBinRule {
        @Override
        public int getCardType(String cardNumber) {
            if (TextUtils.isEmpty(cardNumber)) {
                return 0;
            }
            String n = cardNumber.replace(" ", "");
            if (n.startsWith("4")) {
                return 2;
            }
            if (n.startsWith("34") || n.startsWith("37")) {
                return 3;
            }
            if (n.startsWith("35")) {
                return 4;
            }
            if (n.startsWith("62")) {
                return 5;
            }
            if (n.length() >= 2 && n.charAt(0) == '5' && n.charAt(1) >= '1' && n.charAt(1) <= '5') {
                return 6;
            }
            if (n.length() >= 4 && n.startsWith("2") && TextUtils.isDigitsOnly(n.substring(0, 4))) {
                int p = Integer.parseInt(n.substring(0, 4));
                if (p >= 2221 && p <= 2720) {
                    return 6;
                }
            }
            return 0;
        }

        @Override
        public int getCardOrganization(String cardNumber) {
            return getCardType(cardNumber);
        }

        @Override
        public int getLimitedCardType(String bin) {
            return 0;
        }
    }
}
