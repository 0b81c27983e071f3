/*
 * Creates threads named by a prefix plus a counter, each dropping to background priority before
 * running its task.
 */
package com.didi.sdk.connectivity;

import android.os.Process;

import com.didi.sdk.apm.SystemUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so numbering rises across all factories rather than per prefix.
     */
    static AtomicInteger threadCount = new AtomicInteger(0);
    private boolean daemon;
    private String namePrefix;

    public NamedThreadFactory(String namePrefix, boolean daemonFlag) {
        this.namePrefix = namePrefix;
        this.daemon = daemonFlag;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(namePrefix + threadCount.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run so the priority applies to the new thread, not the caller.
                SystemUtils.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        };
        thread.setDaemon(daemon);
        return thread;
    }
}
