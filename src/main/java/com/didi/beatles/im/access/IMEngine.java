package com.didi.beatles.im.access;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the in-app messaging module. The messaging engine itself is not in this tree; what the
 * order flows tell it (the creation time of the current order, per business key) is kept here for
 * the chat pages.
 */
public final class IMEngine {
    private static final Map<String, Long> ORDER_CREATE_TIMES = new ConcurrentHashMap<>();

    private IMEngine() {
    }

    /** Records when the current order of a business (key) was created, in ms. */
    public static void setOrderCreateTime(long createTimeMillis, String key) {
        if (key != null) {
            ORDER_CREATE_TIMES.put(key, createTimeMillis);
        }
    }
}
