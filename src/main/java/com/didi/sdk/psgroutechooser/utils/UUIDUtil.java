/*
 * Builds an identifier string in three parts. It takes the last eight hex digits of the current
 * millisecond clock, then eight hex digits of a secure random int, then the clock read again as a
 * decimal number.
 */
package com.didi.sdk.psgroutechooser.utils;

import java.security.SecureRandom;

public class UUIDUtil {
    public static String getUUID() {
        StringBuilder buf = new StringBuilder();
        String timeHex = Long.toHexString(System.currentTimeMillis());
        // The millisecond clock in hex is longer than eight digits for any current time, so the
        // start index of the substring stays non-negative.
        buf.append(timeHex.substring(timeHex.length() - 8));
        String randomHex = Integer.toHexString(new SecureRandom().nextInt());
        // Integer.toHexString drops leading zeros and negative ints already give eight digits, so
        // only short positives are padded here. For example, 0xabc becomes 00000abc.
        if (randomHex.length() < 8) {
            switch (randomHex.length()) {
                case 0:
                    randomHex = "00000000";
                    break;
                case 1:
                    randomHex = "0000000" + randomHex;
                    break;
                case 2:
                    randomHex = "000000" + randomHex;
                    break;
                case 3:
                    randomHex = "00000" + randomHex;
                    break;
                case 4:
                    randomHex = "0000" + randomHex;
                    break;
                case 5:
                    randomHex = "000" + randomHex;
                    break;
                case 6:
                    randomHex = "00" + randomHex;
                    break;
                case 7:
                    randomHex = "0" + randomHex;
                    break;
                default:
                    break;
            }
        }
        buf.append(randomHex);
        // The clock is read a second time, so this decimal tail can differ from the hex head by a
        // millisecond. The result is 16 hex characters followed by the decimal digits.
        buf.append(System.currentTimeMillis());
        return buf.toString();
    }
}
