package com.didi.sdk.apm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the APM's system-call wrappers: every call goes to the plain Android API, guarded so
 * that a failing system service or a dead window does not crash the caller. The one-letter names are
 * the same calls under their short names.
 */
public final class SystemUtils {
    /** Remote switches filled by ApmServiceManager; read-only here. */
    public static final ConcurrentHashMap<String, Object> apolloExtras = new ConcurrentHashMap<>();
    public static final ApmLog logger = new ApmLog();

    private SystemUtils() {
    }

    /** Logger of this class: writes to logcat under the tag "SystemUtils". */
    public static final class ApmLog {
        public void g(String msg) {
            Log.i("SystemUtils", String.valueOf(msg));
        }
    }

    public static void log(int priority, String tag, String msg, Throwable tr) {
        String text = msg == null ? "" : msg;
        if (tr != null) text = text + "\n" + Log.getStackTraceString(tr);
        Log.println(priority, tag == null ? "" : tag, text);
    }

    public static void i(int priority, String tag, String msg, Throwable tr) {
        log(priority, tag, msg, tr);
    }

    public static void a(int priority, String tag, String msg, Throwable tr) {
        log(priority, tag, msg, tr);
    }

    public static Object getSystemService(Context context, String name) {
        if (context == null || name == null) return null;
        try {
            return context.getSystemService(name);
        } catch (Throwable t) {
            log(Log.ERROR, "SystemUtils", "getSystemService " + name, t);
            return null;
        }
    }

    public static Object a(Context context, String name) {
        return getSystemService(context, name);
    }

    public static Object h(Context context, String name) {
        return getSystemService(context, name);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences getSharedPreferences(Context context, int mode, String name) {
        return context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences a(Context context, String name, int mode) {
        return getSharedPreferences(context, name, mode);
    }

    public static SharedPreferences g(Context context, int mode, String name) {
        return getSharedPreferences(context, name, mode);
    }

    /** The app's default preferences. */
    public static SharedPreferences getSharedPreferences(Context context) {
        return getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void commitSharedPreferencesEditor(SharedPreferences.Editor editor) {
        commit(editor);
    }

    public static void a(SharedPreferences.Editor editor) {
        commit(editor);
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        if (editor == null) return false;
        try {
            return editor.commit();
        } catch (Throwable t) {
            log(Log.ERROR, "SystemUtils", "commit", t);
            return false;
        }
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) editor.apply();
    }

    /** Shows the dialog unless its activity is finishing or gone. */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) return;
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            Context base = ((android.content.ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        try {
            dialog.show();
        } catch (Throwable t) {
            log(Log.ERROR, "SystemUtils", "showDialog", t);
        }
    }

    public static void a(Dialog dialog) {
        showDialog(dialog);
    }

    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager manager) {
        if (manager == null) return null;
        try {
            return manager.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static NetworkInfo a(ConnectivityManager manager) {
        return getActiveNetworkInfo(manager);
    }

    /** Throws NameNotFoundException for a package that is not installed, as PackageManager does. */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
        if (pm == null || packageName == null) return null;
        return pm.getPackageInfo(packageName, flags);
    }

    public static PackageInfo a(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return getPackageInfo(pm, packageName, flags);
    }

    public static PackageInfo e(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return getPackageInfo(pm, packageName, flags);
    }

    @SuppressWarnings("MissingPermission")
    public static String getDeviceId(TelephonyManager tm) {
        if (tm == null) return null;
        try {
            return tm.getDeviceId();
        } catch (Throwable t) {
            return null;
        }
    }

    public static void startActivity(androidx.fragment.app.Fragment fragment, Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (Throwable t) {
            log(Log.ERROR, "SystemUtils", "startActivity", t);
        }
    }

    public static void a(androidx.fragment.app.Fragment fragment, Intent intent) {
        startActivity(fragment, intent);
    }

    public static void startActivityForResult(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Throwable t) {
            log(Log.ERROR, "SystemUtils", "startActivityForResult", t);
        }
    }

    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Throwable t) {
            log(Log.ERROR, "SystemUtils", "startActivityForResult", t);
        }
    }

    public static void q(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode);
    }

    public static void p(android.app.Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode);
    }

    public static void setThreadPriority(int priority) {
        setProcessThreadPriority(priority);
    }

    public static void setThreadPriority(Thread thread, int priority) {
        if (thread == null) return;
        try {
            thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        } catch (Throwable ignored) {
        }
    }

    /** Sets the calling thread's Linux priority (android.os.Process values). */
    public static void setProcessThreadPriority(int priority) {
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (Throwable ignored) {
        }
    }

    public static void j(int priority) {
        setProcessThreadPriority(priority);
    }
}
