package com.didi.sdk.tools.utils;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 定时器
 */
public class TimerCount extends CountDownTimer {

    /**
     * The timer does not keep the listener alive. Once the listener is collected, the timer keeps
     * running but its callbacks do nothing.
     */
    public final WeakReference<TimerListener> listenerRef;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public TimerCount(long millisInFuture, long countDownInterval, TimerListener listener) {
        super(millisInFuture, countDownInterval);
        // The caller must hold a strong reference to the listener elsewhere, or callbacks can stop
        // without warning.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onFinish() {
        TimerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    /**
     * TimerListener
     */
    public interface TimerListener {

        /**
         * 结束
         */
        void onFinish();

        /**
         * 定时器轮询
         */
        void onTick(long millisUntilFinished);
    }
}
