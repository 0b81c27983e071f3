/*
 * Counts down once a second on the main thread. start resets remainingSeconds to 21 and schedules
 * a TimerTask with a one-second period; each tick posts to a main-looper Handler, which decrements
 * the count and passes the new value to the listener. resume schedules the same tick without
 * resetting the count. stop cancels the timer and its task, and start and resume call it first so
 * a new schedule never runs beside an earlier one.
 */
package com.didi.map.synctrip.sdk.view.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    /**
     * start overwrites this value, so the initial 1000 is counted down only when resume runs
     * before any start.
     */
    public long remainingSeconds = 1000;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Timer timer = new Timer();
    public TimerTask timerTask = null;
    public OnIntervalTimerListener listener = null;

    public void setOnIntervalTimerListener(OnIntervalTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        // A cancelled Timer cannot be scheduled again, so a fresh one is created after stop.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        remainingSeconds--;
                        if (listener != null) {
                            listener.onIntegerTime(remainingSeconds);
                        }
                    }
                });
            }
        };
        // The first tick runs at once with zero delay, so the listener first gets 20, then 19 a
        // second later. Nothing halts the count at zero, so values keep going below zero until
        // stop is called.
        remainingSeconds = 21;
        timer.schedule(timerTask, 0, 1000);
    }

    public void resume() {
        stop();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        remainingSeconds--;
                        if (listener != null) {
                            listener.onIntegerTime(remainingSeconds);
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public interface OnIntervalTimerListener {
        void onIntegerTime(long seconds);
    }
}
