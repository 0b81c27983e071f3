/*
 * Null-safe checks for empty, blank and all-digit strings.
 */
package com.didi.sdk.util;

/**
 * <p/>
 * 文字相关工具类
 */
public class TextUtil {

    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The empty case is rejected first, so at least one ASCII digit is needed; "-1", "1.5" and
        // " 12" all return false.
        return str.matches("^[0-9]*$");
    }

    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(String paramString) {
        return paramString == null || paramString.length() <= 0;
    }

    /** Same as isEmpty. */
    public static boolean a(String str) {
        return isEmpty(str);
    }

    /** Empty or only white space. */
    public static boolean b(String str) {
        return str == null || str.trim().length() == 0;
    }
}
