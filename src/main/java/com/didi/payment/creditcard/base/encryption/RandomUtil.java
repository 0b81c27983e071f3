/*
 * Builds 16-character strings from one shared SecureRandom, flipping a coin at each position to
 * choose a letter or a digit.
 */
package com.didi.payment.creditcard.base.encryption;

import java.security.SecureRandom;
import java.util.Random;

class RandomUtil {

    public static Random RANDOM = new SecureRandom();

    public static String randomAlphanumeric() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            boolean isChar = (RANDOM.nextInt(2) % 2 == 0) ? true : false;// 输出字母还是数字

            if (isChar) {
                // 65 and 97 are the codes of 'A' and 'a'; adding nextInt(26) gives a letter of the
                // chosen case.
                int choice = RANDOM.nextInt(2) % 2 == 0 ? 65 : 97;// 大小写不确定
                builder.append((char) (choice + RANDOM.nextInt(26)));
            } else {
                builder.append(Integer.toString(RANDOM.nextInt(10)));
            }
        }

        return builder.toString();
    }

}
