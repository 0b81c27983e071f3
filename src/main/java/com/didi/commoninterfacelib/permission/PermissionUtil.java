package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, and requests made through a PermissionContext whose result comes
 * back through onRequestPermissionsResult (TheOneBaseActivity / TheOneBaseFragment forward it).
 * a(...) and b(...) are the library's obfuscated names that callers use.
 */
public final class PermissionUtil {
    private static final int REQUEST_CODE_BASE = 0x5A00;
    private static final List<PermissionCallback> pending = new ArrayList<>();

    private PermissionUtil() {
    }

    /** Whether every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) return false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean checkPermissionAllGranted(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean a(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean a(Context context, String permission) {
        return hasPermissions(context, new String[]{permission});
    }

    /** Whether at least one of the permissions is granted. */
    public static boolean b(Context context, String[] permissions) {
        if (context == null || permissions == null) return false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    /**
     * Asks for the permissions not yet granted; the callback answers at once when none is
     * missing. showDialog is the caller's wish for a refusal dialog, which the host shows itself.
     */
    public static void requestPermissions(PermissionContext context, PermissionCallback callback,
                                          String[] permissions, boolean showDialog) {
        if (context == null) return;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context.getContextByPermissionContext(), p)
                    != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.isAllGranted(true, new String[0]);
            return;
        }
        int code;
        synchronized (pending) {
            pending.add(callback);
            code = REQUEST_CODE_BASE + pending.size() - 1;
        }
        context.requestPermissionsByPermissionContext(missing.toArray(new String[0]), code);
    }

    public static void requestPermissions(PermissionContext context, PermissionCallback callback,
                                          String permission, boolean showDialog) {
        requestPermissions(context, callback, new String[]{permission}, showDialog);
    }

    public static void a(PermissionContext context, PermissionCallback callback, String[] permissions,
                         boolean showDialog) {
        requestPermissions(context, callback, permissions, showDialog);
    }

    /** Hands a system permission result to the callback of the request that asked for it. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            int index = requestCode - REQUEST_CODE_BASE;
            if (index < 0 || index >= pending.size() || pending.get(index) == null) return;
            callback = pending.set(index, null);
            while (!pending.isEmpty() && pending.get(pending.size() - 1) == null) pending.remove(pending.size() - 1);
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (callback != null) callback.isAllGranted(permissions.length > 0 && denied.isEmpty(), denied.toArray(new String[0]));
    }
}
