/*
 * Hands out sequential int ids from zero, atomically across threads.
 */
package com.didi.sdk.connectivity;

import java.util.concurrent.atomic.AtomicInteger;

class IdGenerator {
    static AtomicInteger idCounter = new AtomicInteger(0);

    static int nextId() {
        return idCounter.getAndIncrement();
    }
}
