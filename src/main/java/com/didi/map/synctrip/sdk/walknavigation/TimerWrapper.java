/*
 * Wraps a java.util.Timer so a task runs once or repeatedly and can be cancelled. Each schedule
 * call creates a new Timer with its own thread. TimerWrapperTask reads the cancelled and task
 * fields on that thread and skips any run after cancel.
 */
package com.didi.map.synctrip.sdk.walknavigation;

import java.util.Timer;

public class TimerWrapper {
    Runnable task;
    private Timer timer;
    boolean cancelled;
    boolean repeating;

    /** Runs task after delay and then every period milliseconds (once when period is 0), until cancel(). */
    public final void schedule(Runnable task, long delay, long period) {
        this.task = task;
        this.cancelled = false;
        // A period of zero or less means a single run after the delay.
        this.repeating = period > 0;
        TimerWrapperTask timerTask = new TimerWrapperTask();
        timerTask.wrapper = this;
        timer = new Timer();
        if (repeating) {
            timer.schedule(timerTask, delay, period);
        } else {
            timer.schedule(timerTask, delay);
        }
    }

    public final void cancel() {
        try {
            cancelled = true;

            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            task  = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
