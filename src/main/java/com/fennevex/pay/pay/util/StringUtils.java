/*
 * Joins any number of strings, in order, into one; no arguments give an empty string.
 */
package com.fennevex.pay.pay.util;

public class StringUtils {

    /**
     * 字符串连接
     */
    public static String concat(String... args) {
        StringBuffer sb = new StringBuffer();
        for(String arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }
}
