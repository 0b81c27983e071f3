package com.didi.sdk.reiff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.sdk.util.ApplicationCompat;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the crash-gathering set-up: installs CrashGather in every process except the
 * excluded ones, counts the process's starts since its last clean run, and (when asked) sends
 * waiting crash reports in the background. Also the small helpers CrashGather and CrashReporter use.
 */
public final class ReiffHelper {
    private static final String PREFS = "reiff_prefs";

    private ReiffHelper() {
    }

    /**
     * @param excludedProcesses processes that get no crash handler (e.g. the dex-loading one)
     * @param reportOnStart     send a waiting crash report in the background
     * @param countCrashes      pass the stored crash count of this process to CrashGather
     */
    public static void init(Context context, String packageName, List<String> excludedProcesses,
                            boolean reportOnStart, boolean countCrashes) {
        String process = ApplicationCompat.getCurProcessName(context);
        if (process == null) process = packageName;
        if (excludedProcesses != null && excludedProcesses.contains(process)) return;
        int crashCount = countCrashes ? getPrefs(context).getInt("crash_count_" + sanitizeProcessName(process), 0) : 0;
        new CrashGather(context, process, crashCount);
        if (reportOnStart && CrashGather.hasCrash(context)) {
            final Context app = context;
            new Thread(() -> CrashReporter.reportCrashes(app), "thread-crashReport").start();
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Adds the app and device description every crash report carries. */
    public static void fillParams(Map<String, String> params, Context context) {
        params.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app_version", String.valueOf(info.versionName));
            params.put("app_version_code", String.valueOf(info.versionCode));
        } catch (Exception ignored) {
        }
        params.put("process", String.valueOf(ApplicationCompat.getCurProcessName(context)));
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        params.put("time", String.valueOf(System.currentTimeMillis()));
    }

    /** The process name usable as a file name: every character other than letters, digits, '.', '-' becomes '_'. */
    public static String sanitizeProcessName(String processName) {
        return processName == null ? "main" : processName.replaceAll("[^A-Za-z0-9.\\-]", "_");
    }

    /** "WIFI" or "MOBILE" (or another type name) when connected, "" when there is no network. */
    @SuppressWarnings("MissingPermission")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "";
            return info.getTypeName() == null ? "" : info.getTypeName().toUpperCase();
        } catch (Throwable e) {
            return "";
        }
    }

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
