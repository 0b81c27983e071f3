package com.didi.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Stands in for the app's process helper: the current process name and whether it is the main one. */
public final class ApplicationCompat {
    private ApplicationCompat() {
    }

    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null) return name;
        }
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return null;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    /** True when the process name is the package name (or cannot be told). */
    public static boolean isMainProcess(Context context) {
        if (context == null) return false;
        String name = getCurProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}
