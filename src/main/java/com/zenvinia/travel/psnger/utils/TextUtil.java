/*
 * Text helpers in which blank strings and the word "null" count as empty.
 */
package com.zenvinia.travel.psnger.utils;

public class TextUtil {

    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        str = str.trim();
        // The check runs after trimming, so "  null " and "   " are both empty, while "nil" is
        // not.
        if (str.length() == 0 || str.equals("null")) {
            return true;
        }
        return false;
    }

    // Removes characters outside 0x00-0xff and all whitespace
    public static String stripNonAscii(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return str.replaceAll("[^\\x00-\\xff]*|\\s*", "");
    }
}
