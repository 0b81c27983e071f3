/*
 * Uses a FileProvider's onCreate, which runs when the app process starts, to install activity
 * lifecycle callbacks that record how the app was opened. If a stored flag is on, an activity
 * created as the first one, or after the app went to the background, has its intent data, its
 * referring package and the app's own package saved as one comma-joined string in preferences.
 * Resume and pause callbacks keep the background flag up to date through a delayed task on a
 * Handler.
 */
package com.priteno.advlib.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.didi.sdk.apm.SystemUtils;

public class CPCFileProvider extends FileProvider {
    /**
     * Set once 500 ms pass after a pause with no resume in between, and cleared by every resume.
     */
    private boolean background;
    /**
     * A Handler built without a Looper uses the creating thread's looper, and the delayed
     * background task runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Activities created minus activities destroyed, never below zero. Zero means none is alive,
     * so the next creation is reported.
     */
    private int activityCount = 0;
    // Marks the app as backgrounded when no activity resumes shortly after a pause
    private final Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            background = true;
        }
    };

    @Override
    public boolean onCreate() {

      // Returning early inside registerActivityCallbacks skips only the callbacks, and
      // FileProvider's own setup below still runs.
      registerActivityCallbacks();

        return super.onCreate();
    }

    /**
     * The annotation reflects getReferrer, which needs API 22.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void registerActivityCallbacks() {
        Context context = getContext();
        if (context == null) {
          return;
        }

        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, "qk_app_fast", Context.MODE_PRIVATE);
        // The default of false means nothing is registered until "sp_value1" has been stored as
        // true. The flag is read only here, so a change takes effect at the next process start.
        boolean param = sharedPreferences.getBoolean("sp_value1", false);
        if (!param) {
          return;
        }

        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

              try {
                // The decision is made before the increment. The first activity (count 0) reports.
                // A second activity opened in the foreground (count 1, background false) does not.
                // An activity created after backgrounding (background true) reports again.
                boolean shouldReport = (activityCount == 0 || background);
                activityCount++;

                if (!shouldReport) {
                  return;
                }

                Intent intent = activity.getIntent();
                if (intent == null) {
                  return;
                }

                // Only launches that carry a data URI are recorded, and a plain launcher start has
                // none.
                Uri data = intent.getData();
                if (data == null) {
                  return;
                }

                Uri referrer = activity.getReferrer();
                String referrerPackageName = referrer != null ? referrer.getAuthority() : null;

                String packageName = activity.getPackageName();
                boolean isEquals = TextUtils.equals(referrerPackageName, packageName);
                // Opens referred from the app's own package are skipped, so only entries from
                // outside overwrite the record.
                if (isEquals) {
                  return;
                }

                String channelInfo = data + "," + (referrerPackageName == null ? "" : referrerPackageName) + "," + packageName;
                SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(app, "qk_app_fast", Context.MODE_PRIVATE);
                // apply writes in the background, and a failure anywhere in this method is
                // swallowed by the catch below.
                sharedPreferences.edit().putString("sp_value0", channelInfo).apply();
              } catch (Throwable t) {
                // ignore
              }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                background = false;
                // Cancelling the pending task means that moving between the app's own activities,
                // a pause followed by a resume within 500 ms, never marks the app as backgrounded.
                handler.removeCallbacks(backgroundTask);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                handler.removeCallbacks(backgroundTask);
                // Any earlier pending task is removed first, so the 500 ms window always counts
                // from the latest pause.
                handler.postDelayed(backgroundTask, 500);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                // The guard keeps the count from going below zero when more activities are
                // destroyed than were counted as created.
                if (activityCount > 0){
                    activityCount--;
                }
            }
        });
    }
}
