/*
 * Forwards CountDownTimer ticks and the finish to a listener held through a WeakReference, so the
 * timer does not keep the listener alive. Once the listener is collected, the callbacks are
 * dropped, while the countdown itself runs on until it ends or is cancelled.
 */
package com.didi.unifylogin.utils;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class TimerCount extends CountDownTimer{


    WeakReference<TimerListener> listenerRef;

    public interface TimerListener{
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    public TimerCount(long millisInFuture, long countDownInterval,TimerListener listener) {
        super(millisInFuture, countDownInterval);
        listenerRef = new WeakReference<TimerListener>(listener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerListener listener = listenerRef.get();
        if (listener != null){
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        TimerListener listener = listenerRef.get();
        if (listener != null){
            listener.onFinish();
        }
    }
}
