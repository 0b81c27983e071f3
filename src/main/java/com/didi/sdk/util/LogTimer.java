package com.didi.sdk.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stands in for the app's start-up timer: logs how long named steps take (to logcat, tag
 * "LogTimer"), measured from the app start time or from an ElapsedTime's begin/start.
 */
public final class LogTimer {
    private static final String TAG = "LogTimer";
    private static final LogTimer INSTANCE = new LogTimer();

    private volatile long startTime = System.currentTimeMillis();

    /** One stopwatch: begin/start sets its mark, end/record logs the time since. */
    public static final class ElapsedTime {
        long mark = SystemClock.elapsedRealtime();
    }

    private LogTimer() {
    }

    public static LogTimer getInstance() {
        return INSTANCE;
    }

    public void setStartTime(long timeMillis) {
        startTime = timeMillis;
    }

    /** Restarts the app-wide clock now. */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void start(ElapsedTime time, String name) {
        begin(time, name);
    }

    public void begin(ElapsedTime time, String name) {
        if (time == null) return;
        time.mark = SystemClock.elapsedRealtime();
        Log.d(TAG, name + " begin, " + (System.currentTimeMillis() - startTime) + " ms since start");
    }

    public void end(ElapsedTime time, String name) {
        if (time == null) return;
        Log.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - time.mark) + " ms");
    }

    /** Logs the time since the last mark and sets a new mark. */
    public void record(ElapsedTime time, String name) {
        if (time == null) return;
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, name + " +" + (now - time.mark) + " ms, " + (System.currentTimeMillis() - startTime) + " ms since start");
        time.mark = now;
    }
}
