/*
 * Removes all spaces from a trimmed string, turning null into an empty string, and converts a
 * fixed 44 dp height to pixels by display density, rounding to the nearest pixel.
 */
package com.didi.payment.creditcard.base.utils;

import android.content.Context;

public class PaymentTextUtil {
    public static String removeSpaces(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replace(" ", "");
    }

    /**
     * 获取ActionBar的高度
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        // With density 3.0, 132 + 0.5 truncates to 132.
        actionBarHeight = (int) ((context.getResources().getDisplayMetrics().density * 44) + 0.5f);
        return actionBarHeight;
    }


}
