package com.didi.hawaii.utils;

/** Null-safe equality. */
public class ObjectUtil {
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
