package com.didi.beatles.im.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of messages made on this device before the server numbers them: rising from the current
 * time, so two ids never repeat within the process.
 */
public final class IMIdGenerator {
    private static final IMIdGenerator INSTANCE = new IMIdGenerator();
    private final AtomicLong last = new AtomicLong();

    private IMIdGenerator() {
    }

    public static IMIdGenerator getInstance() {
        return INSTANCE;
    }

    public long getRandId() {
        long now = System.currentTimeMillis();
        while (true) {
            long prev = last.get();
            long next = Math.max(now, prev + 1);
            if (last.compareAndSet(prev, next)) {
                return next;
            }
        }
    }
}
