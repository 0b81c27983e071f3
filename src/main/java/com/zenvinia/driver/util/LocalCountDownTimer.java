/*
 * Countdown driven by repeated what=1 messages on a Handler: start() records an absolute stop time
 * and sends the first message, and each message decides between onTick, a last short interval and
 * onFinish. Handler callbacks, start() and cancel() lock the same instance, so cancel() cannot run
 * in the middle of a callback. The no-arg Handler binds to the Looper of the thread that creates
 * the timer, and the callbacks run there.
 */
package com.zenvinia.driver.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class LocalCountDownTimer {
    private final long countDownInterval;
    private final long millisInFuture;
    private boolean cancelled = false;
    private boolean running = false;
    /**
     * Absolute end time on the elapsedRealtime clock, so it does not depend on wall-clock changes.
     */
    private long stopTimeMillis;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            synchronized (LocalCountDownTimer.this) {
                // Stops a message that was already dequeued when cancel() removed the pending
                // ones.
                if (LocalCountDownTimer.this.cancelled) {
                    return;
                }
                long millisLeft = LocalCountDownTimer.this.stopTimeMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    LocalCountDownTimer.this.onFinish();
                } else if (millisLeft < LocalCountDownTimer.this.countDownInterval) {
                    LocalCountDownTimer.this.onIntervalTick(millisLeft);
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long tickStart = SystemClock.elapsedRealtime();
                    LocalCountDownTimer.this.onTick(millisLeft);
                    // Subtracts the time onTick took. With a 1000 ms interval and a 2500 ms
                    // onTick, delay starts at -1500 and the loop below turns it into 500.
                    long delay = (tickStart + LocalCountDownTimer.this.countDownInterval) - SystemClock.elapsedRealtime();
                    // skip intervals already missed while onTick ran
                    while (delay < 0) {
                        delay += LocalCountDownTimer.this.countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    protected abstract void onFinish();

    protected abstract void onTick(long millisUntilFinished);

    public final void onIntervalTick(long millisUntilFinished) {
    }

    private void notifyStopped(boolean wasRunning) {
    }

    public LocalCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized LocalCountDownTimer start() {
        this.cancelled = false;
        // A non-positive duration calls onFinish synchronously inside start() without posting any
        // message.
        if (this.millisInFuture <= 0) {
            this.running = false;
            onFinish();
            return this;
        }
        this.running = true;
        this.stopTimeMillis = SystemClock.elapsedRealtime() + this.millisInFuture;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return this;
    }

    public final synchronized void cancel() {
        notifyStopped(this.running);
        this.cancelled = true;
        this.running = false;
        this.handler.removeMessages(1);
    }
}
