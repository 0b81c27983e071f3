/*
 * Starts and stops ForegroundService from any thread by posting the work to the main looper. A
 * static AtomicBoolean records whether a start is in effect, so calls pair up: a second start
 * before stop, or a stop with no start, returns early. The flag changes on the caller's thread
 * before the post. Because of that, the posted start and stop runnables run on the main thread in
 * the order the calls were made.
 */
package com.zenvinia.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启动前台Service相关工具类
 */
public class ForegroundLauncher {

    public static final Logger logger = LoggerFactory.getLogger("ForegroundLauncher", "main");

    /**
     * True from a successful start claim until stop, or until startForegroundService throws;
     * compareAndSet makes the claim atomic across threads.
     */
    private static final AtomicBoolean isShow = new AtomicBoolean(false);

    /**
     * Created at class load and bound to the main looper, so posts from any thread run on the UI
     * thread in order.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts {@link ForegroundService} once; further calls do nothing until {@link #stop}.
     * Icon 0 and no title or content let the service use its defaults.
     */
    public static void start(final Context context) {
        if (context == null || !isShow.compareAndSet(false, true)) {
            return;
        }
        // The application context outlives the caller, so the posted runnable does not hold an
        // activity; the given context is used if there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(appContext, ForegroundService.class);
                intent.putExtra("notification_icon", 0);
                intent.putExtra("notification_title", (String) null);
                intent.putExtra("notification_content", (String) null);
                try {
                    ContextCompat.startForegroundService(appContext, intent);
                } catch (Exception e) {
                    logger.e("ForegroundLauncher", "startForeground error", e);
                    // Clears the flag so a later start can try again instead of returning early.
                    isShow.set(false);
                }
            }
        });
    }

    /** Stops the service started by {@link #start}; does nothing when it is not running. */
    public static void stop(final Context context) {
        if (context == null || !isShow.compareAndSet(true, false)) {
            return;
        }
        // Same context choice as start, for the same reason.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(appContext, ForegroundService.class);
                try {
                    appContext.stopService(intent);
                } catch (Exception e) {
                    logger.e("ForegroundLauncher", "stopService error", e);
                }
            }
        });
    }

}
