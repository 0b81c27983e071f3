package com.didi.map.synctrip.sdk.walknavigation;

import java.util.Timer;

public class TimerWrapper {
    Runnable task;
    private Timer timer;
    boolean cancelled;
    boolean repeating;

    public final void cancel() {
        try {
            // cancelled is set first, so a TimerWrapperTask that fires now returns without running
            // task. Calling cancel twice is harmless.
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
