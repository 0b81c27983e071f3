/*
 * Deletes every character that is neither a regex word character nor whitespace.
 */
package com.didi.payment.creditcard.global.utils;

public class GlobalCreditCardFormatter {

    public static String removeSpecialCharacters(String text) {
        return text.replaceAll("[^\\w\\s]", "");
    }
}
