package com.didi.sdk.logging.util;

/** Stands in for the logging library's string helpers (shortening thread names for log headers). */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * At most maxLength characters: a longer text keeps its head, "..." and its last tailLength
     * characters (e.g. ("abcdefghij", 8, 2) gives "abc...ij").
     */
    public static String ellipsize(String text, int maxLength, int tailLength) {
        if (text == null || text.length() <= maxLength) return text;
        int tail = Math.max(0, Math.min(tailLength, maxLength - 3));
        int head = Math.max(0, maxLength - 3 - tail);
        return text.substring(0, head) + "..." + text.substring(text.length() - tail);
    }

    /** Same shortening as ellipsize. */
    public static String truncate(String text, int maxLength, int tailLength) {
        return ellipsize(text, maxLength, tailLength);
    }
}
