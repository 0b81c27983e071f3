/*
 * init works out the current process name and whether it is the app's main process. It caches
 * both, with the package name, in static fields. Before init runs, the getters return empty
 * strings and false.
 */
package com.didi.sdk.args.detect.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class RuntimeCheck {

    public static String processName = "";
    public static String packageName = "";
    public static boolean mainProcess = false;

    // Whether this process is the main process
    public static boolean IsMainProcess() {
        return mainProcess;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getProcessName() {
        return processName;
    }

    public static void init(Context context) {
        String name = null;
        BufferedReader cmdlineReader = null;
        try {
            File cmdlineFile = new File("/proc/self/cmdline");
            if (!cmdlineFile.isDirectory()) {
                cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile)));
                // trim also drops trailing NUL padding, because it strips every char at or below
                // U+0020. A null line throws and is caught, so the name stays empty for the
                // fallbacks below.
                name = cmdlineReader.readLine().trim();
            }
        } catch (Throwable ignored) {
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                    cmdlineReader = null;
                } catch (Exception ignored) {
                }
            }
        }

        // Falls back first to the running-process entry whose pid matches, then to the process
        // name in the application info.
        if (TextUtils.isEmpty(name)) {
            boolean found = false;
            int pid = android.os.Process.myPid();
            try {
                ActivityManager am = (ActivityManager) SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == pid) {
                        name = processInfo.processName;
                        found = true;
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
            if (!found) {
                // default
                name = context.getApplicationInfo().processName;
            }
        }

        processName = name;
        packageName = WsgSecInfo.packageName();
        // The process counts as main when its name equals the package name. The flag is only ever
        // set to true here, so it stays true once set.
        if (processName.equals(packageName)) {
            mainProcess = true;
        }
    }
}
