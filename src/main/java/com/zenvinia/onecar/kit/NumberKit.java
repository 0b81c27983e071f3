package com.zenvinia.onecar.kit;

/**
 * Stands in for the missing onecar number helper: ids as numbers, 0 when the text is not one.
 */
public final class NumberKit {

    private NumberKit() {
    }

    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long toNumber(String text) {
        return parseLong(text);
    }
}
