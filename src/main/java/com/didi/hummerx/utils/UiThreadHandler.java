/*
 * Runs tasks on the Android main thread through one Handler bound to the main Looper when the
 * class loads; every method delegates to it, and the null checks return false or do nothing.
 */
package com.didi.hummerx.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * UI线程的操作部分
 */

public class UiThreadHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler getUiHandler() {
        return mainHandler;
    }

    /**
     * 在UI线程中执行
     */
    public static final boolean post(Runnable task) {
        return mainHandler == null ? false : mainHandler.post(task);
    }

    /**
     * 在UI线程中执行
     */
    public static final boolean postDelayed(Runnable task, long delayMillis) {
        return mainHandler == null ? false : mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * 在UI线程中执行，某一相同任务，最终只执行一次
     */
    public static final boolean postOnceDelayed(Runnable task, long delayMillis) {
        if (mainHandler == null) return false;
        mainHandler.removeCallbacks(task); // 保证可以去重
        // Removal matches the same Runnable instance, so each call restarts the delay: with a 500
        // ms delay, calls at 0 and 300 ms run the task once, at about 800 ms.
        return mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * 取消指定的任务
     */
    public static void removeCallbacks(Runnable r) {
        if (mainHandler != null) mainHandler.removeCallbacks(r);
    }

    /**
     * 取消所有指定的任务
     */
    public static void removeCallbacksAndMessages(Object token) {
        // A null token makes Handler remove every pending callback and message on the main
        // handler.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(token);
    }

}
