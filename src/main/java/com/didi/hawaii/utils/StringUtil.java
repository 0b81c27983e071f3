package com.didi.hawaii.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers of the map and navigation code.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Same as isEmpty. */
    public static boolean a(String s) {
        return isEmpty(s);
    }

    /** URL-encodes the text as UTF-8; "" for null. */
    public static String toUTF8(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static long stringToLong(String s) {
        if (isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int StringToInt(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean areTwoStringEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqualStrings(String a, String b) {
        return areTwoStringEqual(a, b);
    }
}
