/*
 * Finds the name of the running process by trying three sources in turn and caching the first
 * non-empty result in a static field. The sources are Application.getProcessName on API 28 and up,
 * then reflection into ActivityThread, then a scan of running app processes for the current pid.
 * The later two catch their own exceptions and return null, so a failure just falls through to the
 * next source.
 */
package com.didi.tools.performance.utlls;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

public class SystemUtils {

    /**
     * Once this holds a non-empty name, every later call returns it without any lookup. If all
     * three sources fail it stays null, and the next call tries them all again.
     */
    public static String cachedProcessName;

    @SuppressWarnings("all")
    public static String getCurrentProcessName(@NonNull Context context) {
        if(!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 1. first way to getting currentProcessName.
        cachedProcessName = getCurrentProcessNameByApplication();
        if(!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 2. second way to getting currentProcessName.
        cachedProcessName = getCurrentProcessNameByActivityThread();
        if(!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 3. third way to getting currentProcessName.
        cachedProcessName = getCurrentProcessNameByActivityManager(context);
        return cachedProcessName;
    }

    /**
     * get current process name by ActivityManager API.
     */
    public static String getCurrentProcessNameByActivityManager(@NonNull Context context) {
        try {
            int pid = android.os.Process.myPid();
            // The fully qualified name is needed because this class shares its simple name with
            // the helper in com.didi.sdk.apm.
            ActivityManager manager = (ActivityManager) com.didi.sdk.apm.SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
            if(manager != null) {
                List<ActivityManager.RunningAppProcessInfo> activityManagerProcesses = manager.getRunningAppProcesses();
                if(activityManagerProcesses != null) {
                    for(ActivityManager.RunningAppProcessInfo processInfo : activityManagerProcesses) {
                        // The first entry whose pid equals this process's pid supplies the name. A
                        // null manager or list, no match, or any exception all lead to null.
                        if(processInfo.pid == pid) {
                            return processInfo.processName;
                        }
                    }
                }
            }
        } catch(Exception e) {
        }

        return null;
    }

    /**
     * get current process name by reflect to ActivityThread.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String currentProcessName = null;
        try {
            // The class is looked up with initialize set to false through the Application class
            // loader. currentProcessName is static, so it is invoked with a null receiver.
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = activityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            // Only a String result is accepted, and anything else leaves null.
            if(invoke instanceof String) {
                currentProcessName = (String) invoke;
            }
        } catch(Throwable e) {
        }
        return currentProcessName;
    }

    public static String getCurrentProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }
}
