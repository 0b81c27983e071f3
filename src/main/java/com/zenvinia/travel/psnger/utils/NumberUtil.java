/*
 * Parses numbers from strings and returns zero instead of a value in some failure cases.
 * parseDoubleOrZero returns 0.0 when TextUtil.a returns true for the input or parsing throws
 * NumberFormatException. parseLongOrZero catches every exception, so null and "" both give 0.
 */
package com.zenvinia.travel.psnger.utils;

public class NumberUtil {
    public static Double parseDoubleOrZero(String str) {
        try {
            return com.didi.sdk.util.TextUtil.a(str) ? Double.valueOf(0.0) : Double.valueOf(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            return Double.valueOf(0.0);
        }
    }

    public static long parseLongOrZero(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
