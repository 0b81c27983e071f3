/*
 * Runs a task on the main looper at fixed times, start plus count times period, where count is the
 * number of finished runs, so a late run does not push later runs back. schedule runs the task
 * once straight away, and each run then posts the next one at the next slot that is not already
 * past. cancel stops the chain.
 */
package com.didi.hawiinav.travel.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 高精度的 handler,使用 handler 代替 timer,用于定时做某件事.
 * 按起始时间和周期计算下一次执行的时间点
 */
@Keep
public class HandlerTimerAccurate {
    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timerTask;

    private boolean isRun = false;
    private long startTime = 0;
    private long currentPeriod;
    private int times = 0;

    /**
     * Returns the slot for the current count. If that slot is already past, the count jumps to the
     * first slot at or after now, so missed runs are skipped. Example: start 0, period 1000, count
     * 3, now 5500: the run is late by 2500, the count becomes 6 and the next run is at 6000. At
     * now 5000 the count becomes 5 and the run is due at once.
     */
    private long getNextTime() {
        long startTimeLocal = startTime;
        long delayTime = currentPeriod * (long) times + startTimeLocal;
        // This is the same clock that postAtTime uses, and it does not advance in deep sleep.
        long now = SystemClock.uptimeMillis();
        if (now <= delayTime) {
            return delayTime;
        } else {
            long diffMs = now - delayTime;
            long transTimes;
            transTimes = diffMs / currentPeriod;
            if (0 == diffMs % currentPeriod) {
                //刚好整除
                times += transTimes;
            } else {
                //补上多出去的一次
                times += 1 + transTimes;
            }
            delayTime = currentPeriod * times + startTime;
            return delayTime;
        }
    }

    private void startNextCycle(long nextTime) {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                postResult();
            }
        }, nextTime);
    }

    private void postResult() {
        // If the task calls cancel, the next run is still posted after it, and this check ends the
        // chain there.
        if (!isRun) {
            return;
        }
        Runnable task = timerTask;
        task.run();
        ++times;
        startNextCycle(getNextTime());
    }

    public void cancel() {
        isRun = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void schedule(Runnable task, long delay, long period) {
        if (isRun || task == null || period <= 0) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        times = 0;
        timerTask = task;
        isRun = true;
        currentPeriod = period;
        postResult();
    }
}
