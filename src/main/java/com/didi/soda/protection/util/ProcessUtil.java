/*
 * Decides whether the running process is the app's main process by comparing its process name with
 * the package name. It tries the platform API on API 28 and up, reflection below that, and a scan
 * of running processes as a last resort.
 */
package com.didi.soda.protection.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProcessUtil {

    /**
     * Returns true if the current process name equals the package name,
     * or if the process name could not be determined.
     */
    public static boolean isMainProcess(Context application) {
        String packageName = WsgSecInfo.packageName(application);
        String p = null;
        // Application.getProcessName exists only from API 28. Older releases reach the same name
        // through ActivityThread.currentProcessName, and any failure there is swallowed so p stays
        // null.
        if (Build.VERSION.SDK_INT >= 28) {
            p = Application.getProcessName();
        } else {
            try {
                p = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName").invoke(null);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(p)) {
            return TextUtils.equals(packageName, p);
        } else {
            // This runs only when neither lookup gave a name. It matches this pid against the
            // running processes; if no entry matches, p stays empty.
            try {
                int pid = Process.myPid();
                ActivityManager am = (ActivityManager) SystemUtils.getSystemService(application, Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        p = appProcess.processName;
                        break;
                    }
                }
                return TextUtils.equals(packageName, p) || TextUtils.isEmpty(p);
            } catch (Exception e) {
            }
        }
        // This line is reached only when the running-process scan throws, so a process whose name
        // cannot be found still counts as the main process.
        return TextUtils.isEmpty(p);
    }
}
