/*
 * Static string helpers that splice replacement text into templates, format strings without
 * letting format errors escape, and split a query string into a key/value map. The splice and
 * format helpers catch exceptions, report them through LogUtil.logErrorRemote and fall back to a
 * plain string result. replaceContentBetweenBraces only fixes the markers of replaceContentBetween
 * to braces.
 */
package com.zenvinia.onecar.utils;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

public class CarStringUtils {
    /**
     * Replaces everything from the first "{" to the end of the string with newStr, so "Total {n}"
     * with "3" gives "Total 3"; an empty string or one without "{" comes back unchanged.
     */
    public static String replace(String str, String newStr) {
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("{")) {
                String subStr = str.substring(str.indexOf("{"));
                // The suffix starts at the first brace, so it cannot occur earlier in the string
                // and replace swaps exactly this tail.
                str = str.replace(subStr, newStr);
            }
        }
        return str;
    }

    /**
     * 将字符串中指定左右标识符之间的内容进行替换
     * @param str
     * @param newStr
     * @param leftSignal
     * @param rightSignal
     * @return 进行替换后得到的字符串
     */
    public static String replaceContentBetween(String str, String newStr, String leftSignal, String rightSignal) {
        // An empty newStr leaves str unchanged rather than deleting the marked span.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(newStr)) {
            return str;
        }

        try {
            int leftIndex = str.indexOf(leftSignal);
            // Pairs the first left marker with the last right marker, so "a{b}c{d}e" with "X"
            // becomes "aXe".
            int rightIndex = str.lastIndexOf(rightSignal);
            if (leftIndex == -1 || rightIndex == -1 || leftIndex >= rightIndex) {
                return str;
            }

            // Skipping to rightIndex + 1 drops exactly one character, which matches one-character
            // markers such as "}".
            return str.substring(0, leftIndex) + newStr + str.substring(rightIndex + 1);
        } catch (Exception e) {
            LogUtil.logErrorRemote("insertStrBetweenBraces exception:" + e);
        }

        return str;
    }

    /**
     * 将字符串中大括号内的内容进行替换
     * @param str
     * @param newStr
     * @return 进行替换后得到的字符串
     */
    public static String replaceContentBetweenBraces(String str, String newStr) {
        return replaceContentBetween(str, newStr, "{", "}");
    }

    /**
     * 作用类似 String.format
     * 为了避免因填入字符串格式导致 String.format 因格式解析异常生成生成崩溃，从而提供此方法
     * 该方法会捕获转义过程中的异常，保证方法执行一定成功
     *
     * @param source 源字符串
     * @param target 需要填入的内容
     * @return 转义过后的字符串
     */
    public static String safeFormat(String source, String target) {
        try {
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
                return source;
            }

            // For example "Hi %s" with "Bob" gives "Hi Bob", while a malformed pattern such as
            // "50%" throws, is logged, and source is returned as it is.
            return String.format(source, target);
        } catch (Exception e) {
            LogUtil.logErrorRemote("safe string format exception:" + e);
        }

        return source;
    }

    /**
     * Splits "a=1&b&=x&c=2=3" into a to "1", b to "", c to "2=3": pairs split on "&", a key ends
     * at the first "=", pairs with an empty key are dropped and nothing is URL-decoded. A later
     * duplicate key overwrites the earlier value.
     */
    public static Map<String, String> splitQuery(String url) {
        Map<String, String> query_pairs = new ArrayMap<String, String>();
        int pos = 0;
        do {
            int next = url.indexOf('&', pos);
            if (next == -1) {
                next = url.length();
            }

            int split = url.indexOf('=', pos);
            // An "=" found past the next "&" belongs to a later pair, so this pair gets an empty
            // value.
            if (split > next || split == -1) {
                split = next;
            }

            String key = url.substring(pos, split);
            if (!TextUtils.isEmpty(key)) {
                String value = "";
                if (split != next) {
                    value = url.substring(split + 1, next);
                }
                query_pairs.put(key, value);
            }
            pos = next + 1;

        } while (pos < url.length());
        return query_pairs;
    }

    /**
     * 作用类似 String.format
     * 为了避免因填入字符串格式导致 String.format 因格式解析异常生成生成崩溃，从而提供此方法
     * 该方法会捕获转义过程中的异常，保证方法执行一定成功
     *
     * @param source 源字符串
     * @param target 需要填入的内容
     * @return 转义过后的字符串
     */
    public static String safeFormat(String source, Double target) {
        try {
            // Unlike the String overload, every failure path here returns "" rather than source.
            if (TextUtils.isEmpty(source) || target == null) {
                return "";
            }

            return String.format(source, target);
        } catch (Exception e) {
            LogUtil.logErrorRemote("safe string format exception:" + e);
        }

        return "";
    }


}
