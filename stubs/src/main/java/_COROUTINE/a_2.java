/*
 * Stand-in for a decompiler-named shared helper class (no library class of this name exists; the callers'
 * build merged small outlined helpers into it): string joins, a new list, a row index.
 */
package _COROUTINE;

import java.util.ArrayList;

public final class a_2 {
    private a_2() {
    }

    public static <T> ArrayList<T> v() {
        return new ArrayList<>();
    }

    /** {@code first} followed by {@code second}, as string concatenation writes them. */
    public static String C(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** Row under {@code y}: rows of {@code cellHeight} start at {@code top}, numbered from {@code base}. */
    public static int c(int y, int top, int cellHeight, int base) {
        return cellHeight <= 0 ? base : (y - top) / cellHeight + base;
    }

    /** {@code prefix} followed by {@code value}, e.g. e(3, "sub") is "sub3". */
    public static String e(Object value, String prefix) {
        return prefix + value;
    }

    public static String i(String text, char c) {
        return text + c;
    }

    public static String j(String first, Object second) {
        return first + second;
    }

    public static StringBuilder t(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** {@code prefix}, the value, then {@code suffix}. */
    public static String f(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** A builder holding {@code prefix}, the value, then {@code suffix}. */
    public static StringBuilder r(Object value, String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** A builder holding {@code prefix}, the value, then {@code suffix}. */
    public static StringBuilder s(Object value, String prefix, String suffix) {
        return r(value, prefix, suffix);
    }

    /** Appends both texts and returns the whole. */
    public static String n(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }
}
