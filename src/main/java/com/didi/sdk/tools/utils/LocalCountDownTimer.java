/*
 * A countdown timer driven by a Handler. start records an end time on the elapsedRealtime clock
 * and posts message 1. Each handled message either finishes, waits out a remainder shorter than
 * one interval, or calls onTick and schedules the next message. start, cancel and the handler
 * change the shared flags cancelled and running under the instance lock. Subclasses implement
 * onFinish and onTick and may override onZeroTimeTick and onCancel.
 */
package com.didi.sdk.tools.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时类
 */
public abstract class LocalCountDownTimer {
 
    /**
     * 总的倒计时时长
     */
    public final long millisInFuture;
 
    /**
     * 结束时间
     */
    public long stopTimeInFuture;
 
    /**
     * 倒计时间隔
     */
    public final long countDownInterval;

    /**
     * Checked first in handleMessage, so a message already queued when cancel runs does nothing.
     */
    public boolean cancelled = false;

    public boolean running = false;

 
    /**
     * 构造函数
     * @param millisInFuture 倒计时时长
     * @param countDownInterval 倒计时间隔
     */
    public LocalCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }
 
    /**
     * 取消倒计时
     */
    public final synchronized void cancel() {
        // onCancel is called before the flags are reset, so it receives whether the countdown was
        // still running.
        onCancel(running);
        cancelled = true;
        running = false;
        // Removes pending messages with what == 1, the only kind this timer posts.
        handler.removeMessages(1);
    }

    /**
     * 是否已启动
     * @return boolean
     */
    public boolean isRunning() {
        return running;
    }
 
    /**
     * 开始倒计时
     */
    public final synchronized LocalCountDownTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish synchronously inside start, without posting
        // any message.
        if (millisInFuture <= 0) {
            running = false;
            onFinish();
            return this;
        }
        running = true;
        // elapsedRealtime keeps counting during deep sleep and is not affected by changes to the
        // wall clock.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }
 

    /**
     * 倒计时结束
     */
    public abstract void onFinish();
 
    /**
     * 间隔时间
     * @param millisUntilFinished 剩余的毫秒数
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 间隔时间小于countDownInterval
     * @param leftMills 剩余时间
     */
    public void onZeroTimeTick(long leftMills) {

    }

    /**
     * 取消倒计时
     *
     * @param hasRunned 是否已经执行过
     */
    public void onCancel(boolean hasRunned) {

    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the timer. That thread must have a Looper, and all callbacks run on it.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
 
        @Override
        public void handleMessage(Message msg) {
            synchronized (LocalCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                // The remaining time is recomputed from the fixed end time on each message, so a
                // late message does not stretch the total duration.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
 
                if (millisLeft <= 0) {
                    running = false;
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    onZeroTimeTick(millisLeft);
                    // For example, with an interval of 1000 and 400 ms left, onZeroTimeTick(400)
                    // runs, then one message 400 ms later normally reaches the finish branch.
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
 
                    // 取得下次时间间隔 通过这段代码可以
                    // 让时间间来的更准确
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // 如果定时器执行的频率小于时间时间间隔
                    while (delay < 0) delay += countDownInterval;
                    // Example with an interval of 1000: if onTick starts with 2500 ms left and
                    // takes 30 ms, delay is 970. If it takes 2300 ms, delay starts at -1300, the
                    // loop adds 1000 twice, and the next message comes after 700 ms, skipping the
                    // missed ticks.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
