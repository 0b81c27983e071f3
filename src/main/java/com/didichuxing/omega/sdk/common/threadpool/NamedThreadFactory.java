/*
 * Thread factory that marks each thread as a daemon and names it from the prefix plus a counter
 * starting at 1; daemon threads do not keep the JVM alive.
 */
package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads named name-1, name-2, ... */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet gives every caller a distinct number, even under concurrent calls.
        Thread t = new Thread(r, name + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
