/*
 * Records when a screenshot is taken of a visible activity, on API 34 and above. init, once,
 * schedules registration of ScreenshotLifecycleCallbacks on the Application. Those callbacks then
 * call registerCallback and unregisterCallback as activities start and stop. A capture sets
 * screenshotTime and sends a screen_shot report. getScreenCapturedTimes exposes that time with its
 * offset from startTime.
 */
package com.didi.security.wireless.env.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.didi.security.utils.Utils;
import com.didi.security.wireless.SecurityManager;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ScreenshotMonitor {
    /**
     * Static, set once by init; the base for Screenshot2StartTime.
     */
    public static long startTime;

    public ScreenshotMonitor() {
        new LinkedBlockingDeque<>(10);
        screenshotTime = 0L;
    }


    public static class Holder {
        public static final ScreenshotMonitor INSTANCE = new ScreenshotMonitor();
    }

    public static ScreenshotMonitor getInstance() {
        return ScreenshotMonitor.Holder.INSTANCE;
    }

    /**
     * Lets only the first init with a non-null context schedule the lifecycle registration.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Runs register and unregister tasks one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Executor handed to the platform for delivering onScreenCaptured.
     */
    public final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
    /**
     * Weak keys, so the map alone does not keep an activity alive; every access synchronizes on
     * the map.
     */
    public final WeakHashMap<Activity, Activity.ScreenCaptureCallback> callbacks = new WeakHashMap<>();

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (getInstance().initialized.compareAndSet(false, true)) {
                getInstance().startTime = System.currentTimeMillis();
                final Application application;
                if (context instanceof Application) {
                    application = (Application) context;
                } else {
                    Context application1 = context.getApplicationContext();
                    if (application1 instanceof Application) {
                        application = (Application) application1;
                    } else {
                        application = null;
                    }
                }
                Utils.runSafeOnceDelayedS(new Runnable() {
                    @Override
                    public void run() {
                        // Without an Application no activity can be followed.
                        if (application != null) {
                            application.registerActivityLifecycleCallbacks(
                                    new ScreenshotLifecycleCallbacks(getInstance()));
                        }
                    }
                }, 3L);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Time of the latest capture in milliseconds, 0 until one is seen; each new capture overwrites
     * it from callbackExecutor.
     */
    public long screenshotTime;

    public interface ScreenCaptureListener {
        void onCaptured(long screenshotTime);
    }

    @Keep
    @RequiresApi(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    public class DDScreenCaptureCallback implements Activity.ScreenCaptureCallback {
        private ScreenshotMonitor.ScreenCaptureListener listener;

        public DDScreenCaptureCallback(ScreenshotMonitor.ScreenCaptureListener listener) {
            this.listener = listener;
        }

        @Keep
        @Override
        public void onScreenCaptured() {
            if (this.listener != null) {
                listener.onCaptured(System.currentTimeMillis());
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void registerCallback(Activity activity) {
        try {
            // API 大于等于34
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return;
            }
            if (activity == null) {
                return;
            }

            // 权限申请过了才能调用此方法
            final DDScreenCaptureCallback callback = new DDScreenCaptureCallback(new ScreenCaptureListener() {
                @Override
                public void onCaptured(long screenshotTime) {
                    ScreenshotMonitor.this.screenshotTime = screenshotTime;
                    SecurityManager.report("screen_shot", "");
                }
            });

            // The map check stops a second registration while an activity's callback is still in
            // place; the fresh callback is then discarded.
            synchronized (callbacks) {
                if (!callbacks.containsKey(activity)) {
                    callbacks.put(activity, callback);
                    activity.registerScreenCaptureCallback(callbackExecutor, callback);
                }
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * Drops the capture callback of a stopped activity; does nothing below API 34 or for an
     * activity that has none.
     */
    public final void unregisterCallback(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || activity == null) {
                return;
            }
            synchronized (callbacks) {
                Activity.ScreenCaptureCallback callback = callbacks.remove(activity);
                if (callback != null) {
                    activity.unregisterScreenCaptureCallback(callback);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Example: startTime 2000 and screenshotTime 9000 give Screenshot2StartTime 7000; with no
     * capture both values are 0.
     */
    public String getScreenCapturedTimes() {
        JSONObject json = new JSONObject();
        try {
            json.put("ScreenshotTime", this.screenshotTime);
            json.put("Screenshot2StartTime", (
                    this.screenshotTime > 0 ? (this.screenshotTime - getInstance().startTime) : 0L
            ));
        } catch (Exception ignored) {

        }
        return json.toString();
    }
}
