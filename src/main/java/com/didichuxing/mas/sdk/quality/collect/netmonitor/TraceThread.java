/*
 * A Runnable whose only action renames the thread that executes it.
 */
package com.didichuxing.mas.sdk.quality.collect.netmonitor;

public class TraceThread implements Runnable {
    @Override
    public final void run() {
        // getClass returns the runtime class, so a subclass instance names the thread after the
        // subclass.
        Thread.currentThread().setName(getClass().getName());
    }
}
