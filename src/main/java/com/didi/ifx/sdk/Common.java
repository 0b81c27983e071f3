package com.didi.ifx.sdk;

/**
 * Shared constants of the IFX SDK.
 */
public final class Common {
    /** Lower-case hex digits by value, for hex strings of digests. */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private Common() {
    }
}
