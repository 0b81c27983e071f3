package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

import android.os.Process;

import com.didi.sdk.apm.SystemUtils;

public class TrafficUpdateEngine {

    public String threadName;

    public long waitMillis;

    public LooperThread looperThread;

    public Runnable task;

    public Object lock;

    /**
     * `task` runs on the looper thread once per interval.
     */
    public TrafficUpdateEngine(Runnable task) {
        this.task = task;
        this.lock = new Object();
    }

    /**
     * Locking on this stops two concurrent calls from each starting a looper.
     */
    public final void start2() {
        synchronized (this) {
            if (looperThread == null) {
                looperThread = new LooperThread();
                looperThread.start();
            }
        }
    }

    /**
     * The stop flag is set before notify, so a waiting looper wakes and exits now instead of after
     * waitMillis. looperThread is cleared, so a later start2 starts a new looper.
     */
    public final void stop2() {
        synchronized (this) {
            if (looperThread != null) {
                synchronized (lock) {
                    looperThread.stopRequested = true;
                    looperThread = null;
                    lock.notifyAll();
                }
            }
        }
    }

    public class LooperThread extends Thread {
        public boolean stopRequested = false;

        public LooperThread() {
            super(threadName);
        }

        @Override
        public final void run() {
            SystemUtils.j(Process.THREAD_PRIORITY_BACKGROUND);

            // Each pass waits up to waitMillis or until notified; waitMillis 0 waits until
            // notified. An interrupt only ends the wait early.
            while (!stopRequested) {
                try {
                    synchronized (lock) {
                        if (!stopRequested) {
                            lock.wait(waitMillis);
                        }
                    }
                } catch (InterruptedException e) {
                }

                // Checked after waking, so a replaced or stopped thread exits before running task.
                if (looperThread != this) {
                    // 避免起多个looper。
                    break;
                }

                // task is read on every pass, so it may change while running; null skips the pass.
                if (task != null) {
                    task.run();
                }
            }
        }
    }
}
