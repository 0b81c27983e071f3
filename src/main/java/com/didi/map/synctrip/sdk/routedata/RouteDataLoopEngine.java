package com.didi.map.synctrip.sdk.routedata;

import android.os.Process;

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.apm.SystemUtils;

/**
 * 轮询引擎
 */
public class RouteDataLoopEngine {

    /**
     * Set only by stop() and cleared only by reset(). It tells whether the engine has been stopped
     * since the last reset.
     */
    private boolean released;
    private LooperThread looperThread;

    /**
     * 标志轮询引擎运行状态, 默认为停止状态
     */
    private boolean running = false;
    /**
     * 控制轮询频率, 默认10s
     */
    private long loopInterval = 10000;
    /**
     * 轮询暂停控制标识
     */
    private boolean paused;
    /**
     * 锁定
     */
    private final Object lock = new Object();
    /**
     * 轮询任务
     */
    private Runnable task;

    public RouteDataLoopEngine(Runnable task) {
        this.task = task;
    }

    ///////////////////////////////////////////// 轮询线程与引擎///////////////////////////////////////

    /**
     * 轮询线程
     */
    class LooperThread extends Thread {

        /**
         * 线程终止标志
         */
        private boolean stopped = false;

        public LooperThread() {
            super("SyncTripRouteEngineLooperThread");
        }

        @Override
        public void run() {

            SystemUtils.setProcessThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // The task runs before the first wait, so the first request fires immediately on
            // start.
            while (!stopped) {
                // Exit if this thread is no longer the engine's current looper thread.
                if (looperThread != this) {
                    break;
                }
                // While paused, the task is skipped but the loop keeps waiting, so unpausing
                // resumes on the next cycle.
                if (!paused) {
                    if (task != null) {
                        SyncTripTraceLog.log("RouteDataLoopEngine-mTask.run() mLooperTime: " + loopInterval);
                        task.run();
                    }
                }
                try {
                    synchronized (lock) {
                        // loopInterval is read on every cycle, so a new interval applies from the
                        // next wait. wake() can end the wait early. With an interval of 0,
                        // Object.wait blocks until notified.
                        lock.wait(loopInterval);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends the current wait; the loop continues unless stopped.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Awaken {@link Thread}.
         */
        final void wake() {
            synchronized (lock) {
                lock.notify();
            }
        }

        /**
         * Stop {@link Thread}, and complete the run of {@link Thread}.
         */
        final void terminate() {
            // The flag is set before wake() so that the woken thread sees it and leaves the loop.
            stopped = true;
            wake();
        }
    }

    /**
     * 复位阻尼状态, 默认为未阻尼状态
     */
    public final void reset() {
        released = false;
        running = false;
    }

    /**
     * 轮询引擎阻尼状态
     *
     * @return true 阻尼状态; false 阻尼解除状态
     */
    public final boolean isReleased() {
        return released;
    }

    /**
     * 轮询引擎运行状态
     *
     * @return true 运行状态; false 停止状态
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * 设置轮询引擎的暂停状态
     *
     * @param paused true 暂停; false 未暂停
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 开启轮询引擎
     */
    public final void start() {
        running = true;
        // Starting always clears the paused state.
        paused = false;
        ensureThreadStarted();
    }

    /**
     * 唤醒轮询线程
     */
    public final void wakeUp() {
        if (looperThread != null) {
            looperThread.wake();
        }
    }

    /**
     * 开启引擎线程
     */
    private synchronized void ensureThreadStarted() {
        // A thread is created only when none runs, so a start after stop() gets a fresh one.
        if (looperThread == null) {
            looperThread = new LooperThread();
            looperThread.start();
        }
    }

    /**
     * 停止轮询引擎
     */
    public final synchronized void stop() {
        released = true;
        running = false;
        if (looperThread != null) {
            looperThread.terminate();
            looperThread = null;
        }
    }

    /**
     * 设置引擎轮询频率
     *
     * @param nextLoopInterval 单位ms, 默认10s
     */
    public final void setLoopInterval(long nextLoopInterval) {
        loopInterval = nextLoopInterval;
    }
}
