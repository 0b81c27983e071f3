/*
 * Holds only the preferences file name "payment" in a static field.
 */
package com.didi.payment.base.utils;

public class PaySharedPreferencesUtil {
    private static String prefsName = "payment";
}
