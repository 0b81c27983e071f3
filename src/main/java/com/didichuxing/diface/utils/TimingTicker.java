/*
 * Counts down on a java.util.Timer thread and passes each step to a Handler, so ITicker callbacks
 * run on the looper of the thread that built the ticker. start schedules a repeating task that
 * posts message 1 with the remaining count, then stops and posts message 2 once the count reaches
 * zero. handleMessage maps those two codes to onTick and onFinish. start may be called again at
 * any time: it cancels any running timer and resets the count.
 */
package com.didichuxing.diface.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 计时器，按固定间隔在主线程回调剩余秒数，计时结束时回调 onFinish
 */
public class TimingTicker implements Handler.Callback {
    private final int totalSeconds;
    private final int initialDelay;
    private final int period;
    private Timer timer;
    private final ITicker listener;
    private int remainingSeconds;
    private final Handler handler;

    /**
     * 构造方法，总时长固定为60个时间单位，开始延迟为0，间隔为1个时间单位
     *
     * @param timeS    总时间
     * @param delay    延迟
     * @param period   间隔
     * @param timeU    时间单位
     * @param listener 监听回调
     */
    public TimingTicker(int timeS, int delay, int period, TimeUnit timeU, ITicker listener) {
        this.totalSeconds = (int) timeU.toSeconds(60L);
        this.listener = listener;
        this.initialDelay = (int) timeU.toMillis(0L);
        this.period = (int) timeU.toMillis(1L);
        // Handler(Callback) binds to the current thread's Looper, so the constructor must run on a
        // thread that has one.
        this.handler = new Handler(this);
    }

    public final void start() {
        if (timer != null) {
            stop();
        }
        timer = new Timer();
        // 计时器已经干掉，需要重新设定其初始值
        remainingSeconds = totalSeconds;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With a SECONDS unit the count starts at 60 and drops by 1 per run: runs post 60
                // down to 1, and the 61st run finishes.
                if (remainingSeconds <= 0) {
                    // Cancelling from inside the task is allowed; the current run still completes,
                    // including the decrement below.
                    stop();
                    handler.obtainMessage(2).sendToTarget();
                } else {
                    // 把需要回调的秒数发给handler
                    handler.obtainMessage(1, remainingSeconds, 0).sendToTarget();
                }
                // timerTask里的一秒是1000毫秒
                remainingSeconds -= (period / 1000);
            }
        }, initialDelay, period);
    }

    public final void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onTick(msg.arg1);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onFinish();
                }
                break;
        }
        // Returning false lets Handler.handleMessage run afterwards as well.
        return false;
    }

    public interface ITicker {

        /**
         * 每次回调
         *
         * @param millisUntilFinished 剩余的秒数
         */
        void onTick(int millisUntilFinished);

        /**
         * 计时结束回调
         */
        void onFinish();
    }

    public static class TickerAdapter implements ITicker {

        @Override
        public final void onTick(int millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
        }
    }
}
