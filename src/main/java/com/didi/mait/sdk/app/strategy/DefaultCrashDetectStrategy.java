/*
 * Uses a flag saved in preferences to tell whether the previous app session ended while activities
 * were still alive. The constructor reads the flag left by the last session into lastCrashed, then
 * registers lifecycle callbacks that keep activityCount up to date. The first created activity
 * writes FLAG_OPEN, and the last destroyed one writes FLAG_CLOSE. A session that dies with
 * activities still counted leaves FLAG_OPEN stored, so isLastCrashed reports true on the next
 * launch until the count next returns to zero.
 */
package com.didi.mait.sdk.app.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.utils.LogUtil;
import com.didi.sdk.apm.SystemUtils;

/**
 * Default app crash detect method.
 */
public class DefaultCrashDetectStrategy implements ICrashDetectStrategy {

    private static final String SP_KEY_APP_CRASH = "app_launch_flag";

    private static final int FLAG_OPEN = 1;

    private static final int FLAG_CLOSE = 2;

    public final SharedPreferences preferences;

    public boolean lastCrashed;

    public int activityCount = 0;

    public DefaultCrashDetectStrategy(Application application) {
        preferences = SystemUtils.getSharedPreferences(application, "mait_sdk", Context.MODE_PRIVATE);
        int ret;
        try {
            // A missing key, as on first launch, and any read exception both count as FLAG_CLOSE,
            // meaning no crash.
            ret = preferences.getInt(SP_KEY_APP_CRASH, FLAG_CLOSE);
        } catch (Exception e) {
            ret = FLAG_CLOSE;
        }
        // This is computed before the callbacks are registered, so it reflects only the previous
        // session's stored flag.
        lastCrashed = ret == FLAG_OPEN;
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Only the change from 0 to 1 live activities writes the flag, so later activities
                // do not rewrite it.
                if (activityCount == 0) {
                    try {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putInt(SP_KEY_APP_CRASH, FLAG_OPEN);
                        edit.apply();
                    } catch (Exception ignore) {
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Counts down on every destroy. Reaching zero means this session closed its
                // activities normally.
                activityCount--;
                if (activityCount == 0) {
                    try {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putInt(SP_KEY_APP_CRASH, FLAG_CLOSE);
                        edit.apply();
                    } catch (Exception ignore) {
                    }
                    // After a clean close, the current session no longer reports the earlier
                    // crash.
                    lastCrashed = false;
                }
            }
        };
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public boolean isLastCrashed() {
        LogUtil.i("CrashDetectStrategy", "#### isLastCrashed: " + lastCrashed);
        return lastCrashed;
    }
}
