package com.didi.nav.walk.utils;

/**
 * Number helpers for walking navigation.
 */
public final class WalkMathUtil {

    /** Differences below this count as equal. */
    private static final double EPSILON = 1e-6;

    private WalkMathUtil() {
    }

    /** Whether a and b differ by less than 1e-6. */
    public static boolean equal(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
