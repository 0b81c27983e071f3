package com.didi.beatles.im.utils;

import java.util.Collection;

/** Emptiness checks of the IM pages. */
public final class IMTextUtil {
    private IMTextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
