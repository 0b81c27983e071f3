package com.didichuxing.omega.sdk.common.perforence;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.didichuxing.foundation.util.AlgorithmUtil;

/** Which process this is. */
public final class RuntimeCheck {

    private static String processName;
    private static String packageName;

    private RuntimeCheck() {
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (processName == null) {
            processName = packageName;
        }
    }

    public static String getProcessName() {
        return processName == null ? "" : processName;
    }

    public static String getProcessNameInMD5() {
        return AlgorithmUtil.md5(getProcessName());
    }

    /** True in the app's main process (or before init). */
    public static boolean IsMainProcess() {
        return processName == null || processName.equals(packageName);
    }
}
