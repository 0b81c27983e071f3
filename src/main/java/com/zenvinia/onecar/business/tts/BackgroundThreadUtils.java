/*
 * Lazily builds one shared background HandlerThread and its Handler under a lock on the class, so
 * the first call to get or getHandler starts the thread and later calls reuse it. safelyPost
 * queues a task there and swallows any Exception it throws, so the looper keeps running.
 */
package com.zenvinia.onecar.business.tts;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

public final class BackgroundThreadUtils extends HandlerThread {
    public static BackgroundThreadUtils instance;
    public static Handler handler;

    public BackgroundThreadUtils() {
        // The second argument is the Process thread priority; 10 equals
        // THREAD_PRIORITY_BACKGROUND.
        super("es-BackgroundThread", 10);
    }

    public static BackgroundThreadUtils get() {
        synchronized (BackgroundThreadUtils.class) {
            if (instance == null) {
                instance = new BackgroundThreadUtils();
                instance.start();
                // getLooper waits until the started thread has its looper, so start must come
                // first.
                handler = new Handler(instance.getLooper());
            }

            return instance;
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThreadUtils.class) {
            if (instance == null) {
                instance = new BackgroundThreadUtils();
                instance.start();
                handler = new Handler(instance.getLooper());
            }

            return handler;
        }
    }

    public static void safelyPost(@Nullable final Runnable task) {
        if (task != null) {
            getHandler().post((new Runnable() {
                @Override
                public final void run() {
                    try {
                        task.run();
                    } catch (Exception e) {
                    }

                }
            }));
        }
    }
}
