/*
 * Formats an amount given in hundredths as a decimal string with two fraction digits and commas
 * between groups of three integer digits, keeping any leading minus sign.
 */
package com.garmetro.finance.hebe.util;

public class HebeAmountUtils {

    public static String formatAmount(Integer amount) throws Exception {
        if (!amount.toString().matches("\\-?[0-9]+")) throw new Exception("金额格式有误");
        boolean negative = false;
        String amountStr = amount.toString();
        if (amountStr.charAt(0) == '-') {
            negative = true;
            amountStr = amountStr.substring(1);
        }

        StringBuffer result = new StringBuffer();
        // One digit is padded to 0.0x, so 5 becomes 0.05; two digits become 0.xx, so 42 becomes
        // 0.42.
        if (amountStr.length() == 1) {
            result.append("0.0");
            result.append(amountStr);
        } else if (amountStr.length() == 2) {
            result.append("0.");
            result.append(amountStr);
        } else {
            String vInt = amountStr.substring(0, amountStr.length() - 2);
            // Walks the integer part from its last digit backward and puts a comma before every
            // fourth, seventh and later digit, then reverses: 123456789 gives 1234567, built as
            // 765,432,1, reversed to 1,234,567, and .89 is added.
            for (int i = 1; i <= vInt.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    result.append(",");
                }
                String each = vInt.substring(vInt.length() - i, vInt.length() - i + 1);
                result.append(each);
            }
            result.reverse().append(".").append(amountStr.substring(amountStr.length() - 2));
        }
        return negative ? "-" + result.toString() : result.toString();
    }

}
