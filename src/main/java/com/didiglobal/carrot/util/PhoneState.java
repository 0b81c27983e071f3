package com.didiglobal.carrot.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Whether the app is in the foreground, from the started activities, and since when it is in the
 * background.
 */
public class PhoneState implements Application.ActivityLifecycleCallbacks {

    public static final int APP_STATE_BACKGROUND = 0;
    public static final int APP_STATE_FOREGROUND = 1;

    private int startedActivities;
    private volatile boolean background;
    private volatile long backgroundSince;

    public PhoneState(Context context) {
        background = !isProcessForeground(context);
        backgroundSince = SystemClock.elapsedRealtime();
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
    }

    private static boolean isProcessForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /** APP_STATE_FOREGROUND or APP_STATE_BACKGROUND. */
    public int getAppState() {
        return background ? APP_STATE_BACKGROUND : APP_STATE_FOREGROUND;
    }

    public boolean inBackground() {
        return background;
    }

    /** Milliseconds since the app went to the background, 0 while it is in the foreground. */
    public long getBackgroundDuration() {
        return background ? SystemClock.elapsedRealtime() - backgroundSince : 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
        background = false;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && !background) {
            backgroundSince = SystemClock.elapsedRealtime();
            background = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
