/*
 * Removes everything but word characters and whitespace, so "12/25" becomes "1225".
 */
package com.didi.payment.creditcard.china.utils;

public class CreditCardFormatter {

    public static String removeSpecialCharacters(String input) {
        return input.replaceAll("[^\\w\\s]", "");
    }
}
