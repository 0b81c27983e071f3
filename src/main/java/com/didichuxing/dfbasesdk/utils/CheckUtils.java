package com.didichuxing.dfbasesdk.utils;

/** Precondition checks that throw with the given message. */
public final class CheckUtils {
    private CheckUtils() {
    }

    /** Throws IllegalArgumentException when the condition is false. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws IllegalStateException when the condition is false. */
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void a(boolean condition, String message) {
        checkState(condition, message);
    }
}
