/*
 * Creates threads named "<prefix>#<n>", with n counting from 1 separately for each factory. Every
 * thread is set to Java priority 3, below the default of 5.
 */
package com.didi.sdk.apm.ext;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * thread factory which produces named threads
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * The counter is atomic, so concurrent newThread calls get distinct numbers.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(r, namePrefix + "#" + threadCounter.getAndIncrement());
        thread.setPriority(3);
        return thread;
    }

}
