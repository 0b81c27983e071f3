/*
 * Static wrapper around the system Vibrator, looked up lazily from ContextStore's context and
 * cached in a static field. Every vibrate and cancel call goes through getVibrator, so the service
 * is resolved on first use and again after clear() empties the cache; a null lookup result is
 * retried on the next call.
 */
package com.didi.nav.walk.utils;

import android.content.Context;
import android.os.Vibrator;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.sdk.apm.SystemUtils;

public class VibratorUtil {
    public static Vibrator vibrator;

    /**
     * Milliseconds; the no-argument vibrate runs for one second.
     */
    public static final int DEFAULT_VIBRATE_DURATION = 1000;

    public static Vibrator getVibrator() {
        if (vibrator == null) {
            Context context = ContextStore.getContext();
            vibrator = (Vibrator)SystemUtils.getSystemService(context, Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    public static void cancel() {
        getVibrator().cancel();
    }

    public static void clear() {
        // After this, the next call re-resolves the service from whatever context ContextStore
        // holds then.
        vibrator = null;
    }

    public static void vibrate() {
        vibrate(DEFAULT_VIBRATE_DURATION);
    }

    public static void vibrate(long duration) {
        getVibrator().vibrate(duration);
    }

    /**
     * 设置震动模式，震动模式为：等待xms后震动，然后又等待xms后震动……形成一个循环，
     * 一个数组表示震动和等待的毫秒序列。
     * 如：new long[]{2000, 1000, 1000, 4000}， 先等待2s 之后震动1s  等待1s  震动4s
     *
     * @param timings 震动毫秒序列
     * @param repeat  是否循环， 为-1不循环
     */
    public static void vibrate(long[] timings, int repeat) {
        // A non-negative repeat is the index in timings where the loop restarts, e.g. 0 repeats
        // the whole pattern.
        getVibrator().vibrate(timings, repeat);
    }

}
