package com.zenvinia.travel.psnger.core.poll.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenvinia.travel.psnger.core.poll.BasePoller;
import com.zenvinia.travel.psnger.core.poll.IPollCallbackProtocol;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.core.poll.impl.DefaultPoller: polls on the
 * main looper every frequencyTime ms (onPoll), with a heartbeat each second (onPollHeartbeat),
 * until the total time runs out (onPollTimeout) or stop() is called.
 */
public class DefaultPoller extends BasePoller {

    private static final long HEARTBEAT_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPollCallbackProtocol callback;
    private boolean running;
    private long totalTime;
    private long offset;
    private long startedAt;
    private long lastPollAt;
    private int pollCount;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            long spent = now - startedAt + offset;
            IPollCallbackProtocol cb = callback;
            if (totalTime > 0 && spent >= totalTime) {
                stopPoll();
                if (cb != null) {
                    cb.onPollTimeout();
                    cb.onPollEnd(pollCount);
                }
                return;
            }
            if (cb != null) {
                cb.onPollHeartbeat((int) (spent / 1000));
            }
            if (frequencyTime > 0 && now - lastPollAt >= frequencyTime) {
                lastPollAt = now;
                pollCount++;
                if (cb != null) {
                    cb.onPoll(pollCount);
                    cb.onPollTick(pollCount);
                }
            }
            if (running) {
                handler.postDelayed(this, HEARTBEAT_MS);
            }
        }
    };

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setPollCallback(IPollCallbackProtocol callback) {
        this.callback = callback;
    }

    /** delay: time already polled (ms); interval: poll interval (ms); timeout: total time (ms). */
    @Override
    public void startPoll(long delay, long interval, long timeout) {
        stopPoll();
        offset = Math.max(0, delay);
        totalTime = timeout;
        updateFrequencyTime(interval);
        startedAt = SystemClock.elapsedRealtime();
        lastPollAt = startedAt;
        pollCount = 0;
        running = true;
        if (callback != null) {
            callback.onPollStart();
        }
        handler.postDelayed(tick, HEARTBEAT_MS);
    }

    @Override
    public void stopPoll() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
