/*
 * Runs a task repeatedly on one background thread, once right away and then after each wait of the
 * configured interval, until stopped. start flags the engine and lazily creates the thread. stop
 * sets the thread's quit flag and wakes it, so the thread exits without sitting out the rest of
 * its wait.
 */
package com.zenvinia.onecar.component.carsliding;

import android.os.Process;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.onecar.utils.LogUtil;

/**
 * 滑动引擎
 */
public class RouteEngine {

    protected Runnable task;

    protected boolean started = false;
    protected boolean paused;
    protected boolean stopped;

    protected LooperThread looperThread;

    /**
     * task may be null, in which case the loop only sleeps between wake-ups.
     */
    public RouteEngine(Runnable task) {
        this.task = task;
    }

    /**
     * 是否正在运行中
     */
    public final boolean isStarted() {
        return started;
    }

    /**
     * 开始播放
     */
    public final void start() {
        LogUtil.logDebug("RouteEngine start");
        started = true;
        paused = false;
        startThread();
    }

    /**
     * It is synchronized and null-checked so that repeated start calls create at most one thread.
     * Because stop leaves the field set, a stopped engine does not start a new thread, so the
     * presenter builds a fresh engine instead.
     */
    private synchronized void startThread() {
        LogUtil.logDebug("RouteEngine initAndRunThread");
        if (looperThread == null) {
            looperThread = new LooperThread();
            looperThread.start();
        }
    }

    /**
     * 停止播放
     */
    public final void stop() {
        LogUtil.logDebug("RouteEngine stop");
        stopped = true;
        started = false;
        if (looperThread != null) {
            looperThread.stopLooper();
        }
    }

    /**
     * The default wait is 10 s between runs, and a new value applies from the next wait.
     */
    private long intervalMillis = 10000;

    public final void setInterval(long millis) {
        intervalMillis = millis;
    }

    private Object lock = new Object();
    class LooperThread extends Thread {

        private boolean quit = false;

        public LooperThread() {
            super("RouteEngineLooperThread");
        }

        @Override
        public void run() {
            SystemUtils.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!quit) {
                // The thread exits if the engine's field no longer refers to this thread.
                if (looperThread != this) {
                    LogUtil.logDebug("RouteEngine LooperThread LooperThread != this");
                    return;
                }
                // While paused, the loop keeps waking but skips the task.
                if (!paused) {
                    if (task != null) {
                        task.run();
                    }
                }
                try {
                    synchronized (lock) {
                        // Timed wait on the shared lock; the notify in stopLooper cuts it short so
                        // the quit flag is seen promptly.
                        lock.wait(intervalMillis);
                    }
                    LogUtil.logDebug("RouteEngine LooperThread wake thread id=" + getId());
                } catch (InterruptedException e) {
                    // An interrupt only ends the current wait, and the loop goes on until quit is
                    // set.
                    e.printStackTrace();
                    LogUtil.logDebug("RouteEngine LooperThread LooperThread InterruptedException");
                }
            }
        }
        private void wakeLooper() {
            synchronized (lock) {
                lock.notify();
            }
        }
        public final void stopLooper() {
            LogUtil.logDebug(" LooperThread stop");
            quit = true;
            wakeLooper();
        }
    }
}
