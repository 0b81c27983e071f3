/*
 * Tracks whether the app has any started activity through lifecycle callbacks registered once on
 * the Application. When the first activity starts, it runs the foreground Runnables. When the last
 * started activity stops, it records the time and runs the background Runnables. getInst returns
 * one lazily created instance, and tracking begins only after init is given a context that
 * resolves to an Application. The listener maps are copy-on-write: each setter or remover copies
 * the map, edits the copy and swaps the volatile reference under the object's lock. The callbacks
 * then iterate whichever map they read, without locking.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 监听应用是否在后台
 *
 */
public class AppMonitor {
    /**
     * Used as a set of started activities; values are always null. Weak keys let an entry
     * disappear once its activity is garbage collected.
     */
    public final WeakHashMap startedActivities = new WeakHashMap();
    public Application application;
    public static volatile AppMonitor instance;
    /**
     * Zero while any activity is started, and wall-clock milliseconds from when the last started
     * activity stopped.
     */
    public long stopTimeStamp = 0;
    public volatile HashMap backgroundListeners = new HashMap<>();
    public volatile HashMap foregroundListeners = new HashMap<>();
    //生命周期回调是否已经触发过
    public boolean lifecycleTracked = false;

    /**
     * Double-checked locking; it relies on instance being volatile so a half-built object is never
     * seen.
     */
    public static AppMonitor getInst() {
        if (instance == null) {
            synchronized (AppMonitor.class) {
                if (instance == null) {
                    instance = new AppMonitor();
                }
            }
        }
        return instance;
    }

    public long getStopTimeStamp() {
        return stopTimeStamp;
    }


    /**
     * Only the first call that resolves an Application registers the callbacks. Later calls skip
     * because application is set. If no Application can be found, nothing is registered and a
     * later call can try again.
     */
    public synchronized void init(Context context) {
        if (application == null && context != null) {
            if (context instanceof Application) {
                application = (Application) context;
            } else {
                Context appContext = context.getApplicationContext();
                if (appContext instanceof Application) {
                    application = (Application) appContext;
                }
            }
            if (application == null) {
                return;
            }
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    lifecycleTracked = true;
                    // Emptiness is read before the put, so only the change from zero to one
                    // started activity fires the listeners. For example, starting A and then B
                    // runs them only on A's start.
                    boolean isFirstActivityStart = startedActivities.isEmpty();
                    startedActivities.put(activity, null);
                    stopTimeStamp = 0;
                    if (isFirstActivityStart && !foregroundListeners.isEmpty()) {
                        // Iterates the map reference read here. A listener added or removed during
                        // the loop replaces the field and does not disturb this iteration.
                        for (Map.Entry<String, Runnable> entry : (Set<Map.Entry<String, Runnable>>) foregroundListeners.entrySet()) {
                            entry.getValue().run();
                        }
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    lifecycleTracked = true;
                    startedActivities.remove(activity);
                    // Android starts the incoming activity before stopping the outgoing one, so
                    // switching between activities does not empty the set and does not fire
                    // background listeners.
                    if (startedActivities.isEmpty()) {
                        stopTimeStamp = System.currentTimeMillis();
                        if (!backgroundListeners.isEmpty()) {
                            for (Map.Entry<String, Runnable> entry : (Set<Map.Entry<String, Runnable>>) backgroundListeners.entrySet()) {
                                entry.getValue().run();
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            });
        }
    }


    public boolean isBackground() {
        // Until init has an Application and a start or stop callback has run, the answer comes
        // from the process importance reported by ActivityManager.
        if (application == null || !lifecycleTracked) {
            try {
                ActivityManager am = (ActivityManager) SystemUtils.getSystemService(application, "activity");
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                    if (processes == null || processes.isEmpty()) {
                        return false;
                    }
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        // The name of the process that this object is associated with.
                        if (process.processName.equals(application.getPackageName())) {
                            // Only FOREGROUND and VISIBLE count as foreground. Any other
                            // importance, such as a process kept by a service, reports background.
                            return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                        }
                    }
                }
            } catch (Throwable t) {
            }
            // No service, an empty process list, no matching process name, or any exception all
            // report foreground.
            return false;
        }
        // Once callbacks have run, the app is in the background exactly when no activity is
        // started.
        return startedActivities.isEmpty();
    }

    public synchronized void removeBackgroundListener(String extra) {
        // Edits a copy so a callback iterating the old map never sees it change.
        HashMap tempBackgroundListeners = new HashMap(backgroundListeners);
        tempBackgroundListeners.remove(extra);
        backgroundListeners = tempBackgroundListeners;
    }

    public synchronized void removeForegroundListener(String extra) {
        HashMap tempForegroundListeners = new HashMap(foregroundListeners);
        tempForegroundListeners.remove(extra);
        foregroundListeners = tempForegroundListeners;
    }

    /**
     * @param listener
     */
    @Deprecated
    public void setBackgroundListener(Runnable listener) {
        // All calls share one fixed key, so each call replaces the listener set by the previous
        // one.
        setBackgroundListener("unknownScene", listener);
    }

    public synchronized void setForegroundListener(String extra, Runnable listener) {
        HashMap tempForegroundListeners = new HashMap(foregroundListeners);
        tempForegroundListeners.put(extra, listener);
        foregroundListeners = tempForegroundListeners;
    }

    /**
     * @param extra    监听器的键
     * @param listener
     */
    public synchronized void setBackgroundListener(String extra, Runnable listener) {
        HashMap tempBackgroundListeners = new HashMap(backgroundListeners);
        tempBackgroundListeners.put(extra, listener);
        backgroundListeners = tempBackgroundListeners;
    }
}
