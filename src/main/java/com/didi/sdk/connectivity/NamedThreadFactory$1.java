/*
 * Thread that calls SystemUtils.setThreadPriority with the Android background priority from inside
 * itself, then runs the wrapped task.
 */
package com.didi.sdk.connectivity;

import com.didi.sdk.apm.SystemUtils;

class NamedThreadFactory$1 extends Thread {
    public final Runnable task;

    public NamedThreadFactory$1(String name, Runnable runnable) {
        super(name);
        task = runnable;
    }

    @Override
    public final void run() {
        SystemUtils.setThreadPriority(
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
