/*
 * Static helpers that read the app's own permission state from PackageManager, read
 * ActivityThread's activity records through reflection, check package names, system-app flags and
 * MD5 digests, and wrap simple threading. Most methods catch Throwable and return a fallback:
 * "[]", null, false, or a default the caller supplies. The delayed runners start a new thread per
 * call. runWithTimeout creates a single-thread executor per call and shuts it down on every exit
 * path.
 */
package com.didi.security.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class Utils {

    /**
     * Returns a JSON array string of requested permissions that carry the dangerous bit and are
     * currently granted, with the platform prefix removed. If CAMERA is granted and INTERNET is
     * normal-level, the result is ["CAMERA"].
     */
    public static String getGrantedPermissions(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = SystemUtils.getPackageInfo(pm, context.getPackageName(), PackageManager.GET_PERMISSIONS);
            JSONArray array = new JSONArray();
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    try {
                        // A permission unknown to the system throws NameNotFoundException, which
                        // skips only that entry.
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        // The DANGEROUS bit is tested with a mask rather than by comparing the
                        // whole protection level.
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) != 0 && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                            // replaceFirst treats its pattern as a regular expression.
                            // "android.permission.CAMERA" becomes "CAMERA", while permissions with
                            // other prefixes stay whole.
                            array.put(permission.replaceFirst("android.permission.", ""));
                        }
                    } catch (PackageManager.NameNotFoundException ignore) {

                    }
                }
            }
            return array.toString();
        } catch (Throwable e) {
            // Any failure gives the same "[]" as an app with no matching permissions.
            return "[]";
        }
    }

    /**
     * Always returns a new empty list, whatever the context.
     */
    public static List<PackageInfo> getInstalledApps(Context context) {
        List<PackageInfo> packages = new ArrayList<>();
        return packages;
    }

    /**
     * Returns the activity of the first record in ActivityThread's private activity map whose
     * paused field is false. The map's iteration order decides which one wins when several are
     * unpaused. Returns null when none qualify or any reflective step fails.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isDriver(Context context) {
        if (context == null) {
            return false;
        }
        // True only when the package name reported by WsgSecInfo exactly equals this fixed name.
        return TextUtils.equals(WsgSecInfo.packageName(context), "com.garvidor.didi.gsui");
    }

    /**
     * Checks whether the permission is requested in the manifest, not whether it is granted. The
     * match is exact and case-sensitive, and a null permission gives false.
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        if (permission == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = SystemUtils.getPackageInfo(pm, context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                return false;
            }
            for (String p : permissions) {
                if (permission.equals(p)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignore) {

        }
        return false;
    }

    public static boolean isSystemApp(PackageInfo packageInfo) {
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            int flags = packageInfo.applicationInfo.flags;
            // Both freshly installed system apps and updated system apps count. A null package or
            // application info gives false.
            return ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        }
        return false;
    }

    /**
     * Returns a 32-character lowercase hex digest of the UTF-8 bytes. Null text throws
     * NullPointerException, which is not caught.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a negative byte such as -1 into 255, written "ff", so each byte
                // is always two digits.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException ignore) {
            return null;
        }
    }


    /**
     * Each call starts its own thread. A negative delay makes Thread.sleep throw
     * IllegalArgumentException, so the runnable never runs.
     */
    public static void runSafeOnceDelayedMS(final Runnable runnable, final long delay) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Waits delay ms, then runs the task once; errors from either are ignored.
                    try {
                        Thread.sleep(delay);
                        runnable.run();
                    } catch (Throwable ignore) {
                    }
                }
            }).start();
        } catch (Throwable ignore) {

        }
    }

    public static void runSafeOnceDelayedS(final Runnable runnable, final long delay) {
        // Converts seconds to milliseconds, so 5 becomes 5000; the multiplication is not guarded
        // against overflow.
        runSafeOnceDelayedMS(runnable, delay * 1000);
    }

    /**
     * Waits up to the timeout for the task on a fresh single-thread executor. A timeout, a task
     * exception or an interrupted wait all return defaultResult. Success returns the task's
     * result, which may be null.
     */
    public static <T> T runWithTimeout(Callable<T> task, final long timeout, final TimeUnit timeUnit, final T defaultResult) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<T> future = executor.submit(task);
        T result = null;
        try {
            // Wait until done or timeout
            result = future.get(timeout, timeUnit);
        } catch (TimeoutException e) {
            try {
                // cancel(true) interrupts the worker, but the task stops only if it responds to
                // interruption. The finally block shuts the executor down even if cancel throws.
                future.cancel(true);
            } finally {
                executor.shutdownNow();
            }
            return defaultResult;
        } catch (Throwable e) {
            executor.shutdownNow();
            return defaultResult;
        }
        // Shutting down after success keeps the per-call executor thread from lingering.
        executor.shutdownNow();
        return result;
    }

    /**
     * Shorthand for runWithTimeout with the timeout in milliseconds.
     */
    public static <T> T runWithTimeoutMs(Callable<T> task, final long timeout, final T defaultResult) {
        return runWithTimeout(task, timeout, TimeUnit.MILLISECONDS, defaultResult);
    }

    /**
     * A null executor is ignored and rejected submissions are swallowed. The returned Future is
     * dropped, so exceptions thrown by r are never seen.
     */
    public static void safeSubmit(ExecutorService executor, final Runnable r) {
        if (executor == null) {
            return;
        }

        try {
            executor.submit(r);
        } catch (Throwable ignore) {

        }
    }
}
