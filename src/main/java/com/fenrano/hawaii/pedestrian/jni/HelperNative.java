package com.fenrano.hawaii.pedestrian.jni;

import android.os.Handler;
import android.os.Looper;

import com.fenrano.hawaii.pedestrian.jni.swig.Helper;
import com.fenrano.hawaii.pedestrian.jni.swig.TimerTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the engine's timers on the main thread: scheduleStart posts the task under its key after the
 * delay (a new start under the same key replaces the old one), scheduleStop removes it. Posting and
 * reporting stay with the native helper.
 */
public class HelperNative extends Helper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> timers = new HashMap<>();

    @Override
    public synchronized void scheduleStart(final String key, final TimerTask timer, int delayedMs) {
        scheduleStop(key);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (HelperNative.this) {
                    if (timers.get(key) == this) {
                        timers.remove(key);
                    }
                }
                timer.run(key);
            }
        };
        timers.put(key, runnable);
        handler.postDelayed(runnable, Math.max(0, delayedMs));
    }

    @Override
    public synchronized void scheduleStop(String timerKey) {
        Runnable runnable = timers.remove(timerKey);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public synchronized void release() {
        for (Runnable runnable : timers.values()) {
            handler.removeCallbacks(runnable);
        }
        timers.clear();
        super.release();
    }
}
