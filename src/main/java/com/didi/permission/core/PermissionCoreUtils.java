package com.didi.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Where the app stands with a runtime permission.
 */
public final class PermissionCoreUtils {

    /** Granted; not granted but may be asked for; or refused for good (the system will not ask). */
    public enum PermRes {
        GRANTED,
        ALLOW_REQUEST,
        DENIED
    }

    private PermissionCoreUtils() {
    }

    /**
     * GRANTED when the app holds the permission. Otherwise ALLOW_REQUEST, except for an activity
     * whose user already refused and ticked "don't ask again" (the system gives no rationale and
     * the permission was asked before), which is DENIED.
     */
    public static PermRes checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return PermRes.DENIED;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermRes.GRANTED;
        }
        if (context instanceof Activity && wasAsked(context, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return PermRes.DENIED;
        }
        if (context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            markAsked(context, permission);
        }
        return PermRes.ALLOW_REQUEST;
    }

    private static boolean wasAsked(Context context, String permission) {
        return context.getSharedPreferences("permission_core", Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    private static void markAsked(Context context, String permission) {
        context.getSharedPreferences("permission_core", Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
    }
}
