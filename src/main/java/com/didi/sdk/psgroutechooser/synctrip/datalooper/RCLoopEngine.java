/*
 * Runs a task repeatedly on one background thread and waits loopIntervalMs on waitLock between
 * passes, so a notify on that lock cuts the wait short. The owner drives its public fields: paused
 * skips the task but keeps the thread ticking, and stopRequested ends the loop once the current
 * wait returns.
 */
package com.didi.sdk.psgroutechooser.synctrip.datalooper;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

public class RCLoopEngine {
    /**
     * Set and read only by the owner; the thread never checks it.
     */
    public boolean looping = false;
    public final Runnable task;
    public long loopIntervalMs = 10 * 1000;

    public RCLoopEngine(Runnable task) {
        this.task = task;
    }

    public final Object waitLock = new Object();
    public LooperThread looperThread;
    public boolean paused;

    public class LooperThread extends Thread {
        public LooperThread() {
            super("RouteChooserLoopEngineThread");
        }

        public boolean stopRequested = false;

        @Override
        public final void run() {
            SystemUtils.setProcessThreadPriority(10);
            while (!stopRequested) {
                // a thread that has been replaced by a newer one exits
                if (looperThread != this) return;
                if (!paused) {
                    RCTraceLog.i("RCLoopEngine-mTask.run()");
                    task.run();
                }
                try {
                    synchronized (waitLock) {
                        // An interval of 0 makes the wait block until a notify. A negative
                        // interval throws IllegalArgumentException, which is not caught here and
                        // ends the thread.
                        waitLock.wait(loopIntervalMs);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
