/*
 * Rejection policy for a thread pool: a rejected FutureTask is cancelled while the pool is
 * running, and every other rejected task is dropped.
 */
package com.didi.sdk.connectivity;

import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

class ConnectivityDetector$1 extends ThreadPoolExecutor.DiscardPolicy {
    public ConnectivityDetector$1() {
    }

    // Cancels rejected futures so that waiting callers are released.
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Once the pool is shutting down, rejected futures are left uncancelled.
        if (!executor.isShutdown() && r instanceof FutureTask) {
            ((FutureTask) r).cancel(true);
        }
    }
}
