package com.didiglobal.rabbit.util;

public class ObjectUtil {

    /**
     * Throws a NullPointerException carrying the message when obj is null.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
