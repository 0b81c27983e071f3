/*
 * Closes or restarts the app after it has stayed in background. A lazily created singleton runs on
 * the background handler. ApmServiceManager sets its context, AppAutoCloser$2 sets closeType and
 * schedules it, and AppAutoCloser$1 cancels it on return to foreground.
 */
package com.didi.sdk.apm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.VisibleForTesting;

import com.didi.sdk.apm.utils.BackgroundThread;

/**
 * Application auto restart/close
 */
@SuppressLint("StaticFieldLeak")
class AppAutoCloser implements Runnable {
    public static AppAutoCloser instance;

    public Context context;
    public boolean armed;
    public final Handler handler = BackgroundThread.getHandler();
    /**
     * Read by run: 0 kills the process, 1 relaunches and then kills, any other value does nothing.
     */
    public int closeType = 0;

    public AppAutoCloser() {
    }

    public static synchronized AppAutoCloser getInstance() {
        if (null == instance) {
            instance = new AppAutoCloser();
        }

        return instance;
    }

    @VisibleForTesting
    @Override
    final public void run() {
        // Type 0 ends the process without relaunching. It kills the process first, then calls
        // System.exit in case the kill returns.
        if (closeType == 0) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

        if (closeType == 1) {
            try {
                String packageName = context.getPackageName();
                // If the package has no launch intent, nothing is started and the process keeps
                // running.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK is required because the context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The new activity is started before this process dies, so the app comes back.
                    // A null context or a start failure is swallowed and nothing happens.
                    Process.killProcess(Process.myPid());
                }
            } catch (Throwable ignored) {

            }
        }

    }
}
