/*
 * Records when the device's primary clipboard last changed, without reading its contents, and
 * reports that time relative to initialization. init does its setup once per process, guarded by
 * the initialized flag: it stores the Application and schedules a delayed task through
 * Utils.runSafeOnceDelayedS that registers a clipboard listener. The listener writes
 * clipboardUpdateTime, which getLastClipChangedTime reads into JSON. Until the listener first
 * fires, the recorded time stays 0.
 */
package com.didi.security.wireless.env.clipboard;

import android.app.Application;
import android.content.Context;

import android.content.ClipboardManager;

import com.didi.security.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ClipboardMonitor {
    public Application application;
    /**
     * Set by the first init call so later calls skip setup; nothing here resets it.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Wall-clock time of the first init, used as the base for ClipboardUpdate2StartTime; static,
     * so it is shared rather than held per instance.
     */
    public static long initTimeMillis;
    /**
     * Volatile because the listener callback writes it while getLastClipChangedTime may read it on
     * another thread; 0 means no change has been seen yet.
     */
    public volatile long clipboardUpdateTime = 0L;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and class
     * initialization guarantees a single creation across threads.
     */
    public static class Holder {
        public static final ClipboardMonitor INSTANCE = new ClipboardMonitor();
    }

    public static ClipboardMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public static void init(Context context) {
        if (context == null) return;
        try {
            // compareAndSet lets only the first caller proceed; the flag is set before setup runs,
            // so if setup later fails it is not retried.
            if (ClipboardMonitor.getInstance().initialized.compareAndSet(false, true)) {
                initTimeMillis = System.currentTimeMillis();
                Application appContext = null;
                // Prefer the context itself when it is the Application, otherwise its application
                // context; if neither is an Application the field stays null and the delayed task
                // returns without registering.
                if (context instanceof Application) {
                    appContext = (Application) context;
                } else {
                    Context app = context.getApplicationContext();
                    if (app instanceof Application) {
                        appContext = (Application) app;
                    }
                }
                getInstance().application = appContext;
                Utils.runSafeOnceDelayedS(new Runnable() {
                    @Override
                    public void run() {
                        // Without an Application there is no clipboard to follow.
                        Application app = getInstance().application;
                        if (app == null) {
                            return;
                        }
                        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                                @Override
                                public void onPrimaryClipChanged() {
                                    getInstance().clipboardUpdateTime = System.currentTimeMillis();
                                }
                            });
                        }
                    }
                }, 3L);
            }
        } catch (Throwable e) {
        }
    }

    public String getLastClipChangedTime() {
        JSONObject json = new JSONObject();
        try {
            json.put("ClipboardUpdateTime", clipboardUpdateTime);
            // Elapsed time from init to the last change, e.g. init at 1000 and a change at 4500
            // gives 3500; reported as 0 when no change has happened.
            json.put("ClipboardUpdate2StartTime", clipboardUpdateTime > 0 ? (clipboardUpdateTime - initTimeMillis) : 0L);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
