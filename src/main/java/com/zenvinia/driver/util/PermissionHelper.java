/*
 * Runtime-permission helper: checkPermission returns true when already granted, otherwise either
 * asks the system or, when the user appears to have blocked further prompts, shows a dialog that
 * leads to the app's settings screen. The block is detected by comparing the current
 * shouldShowRequestPermissionRationale value with the one stored under the permission name on the
 * previous check. The target SDK is looked up once and cached in a static field.
 */
package com.zenvinia.driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.business.api.KVStorageService;
import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.driver.widgets.dialog.old.KfDialog;
import com.zenvinia.driver.widgets.dialog.old.KfDialogWrapper;
import com.zenvinia.rider.R;

public final class PermissionHelper {
    /**
     * Zero means not yet known or lookup failed, so the lookup is tried again on the next call.
     */
    private static int cachedTargetSdk;
    private static final PermissionHelper instance = new PermissionHelper();
    /**
     * Holds, per permission name, the shouldShowRequestPermissionRationale value seen on the last
     * check.
     */
    private final KVStorageServiceProvider.Storage storage = KVStorageService.getInstance().getStorage("permissions");

    private static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        boolean granted;
        // Below API 23 there are no runtime permissions, so every permission counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Apps targeting 23 or higher use the Context check; lower targets, and a failed target
        // lookup that returns 0, go through PermissionChecker. Zero means granted in both.
        if (getTargetSdkVersion(context) >= 23) {
            if (context.checkSelfPermission(permission) == 0) {
                granted = true;
            } else {
                granted = false;
            }
            return granted;
        }
        if (PermissionChecker.checkSelfPermission(context, permission) == 0) {
            granted = true;
        } else {
            granted = false;
        }
        return granted;
    }

    public static boolean checkCameraPermission(@NonNull Activity activity, int requestCode) {
        return checkPermission(activity, "android.permission.CAMERA", activity.getString(R.string.driver_sdk_permission_description_camera), requestCode);
    }

    /**
     * The request is sent with the given requestCode, so results must be matched against it.
     */
    private static boolean checkPermission(@NonNull Activity activity, @NonNull String permission, @NonNull String description, int requestCode) {
        // A false result only means the permission is missing now; any grant arrives later through
        // the permission result callback with requestCode.
        if (hasPermission(activity, permission)) {
            return true;
        }
        if (isPermanentlyDenied(activity, permission)) {
            showSettingsRationale(activity, description);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return false;
    }

    public static void openAppSettings(@NonNull Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Opens this app's details page through a package: URI.
            intent.setData(Uri.fromParts("package", WsgSecInfo.b(), null));
            activity.startActivity(intent);
        } catch (Throwable th) {
            Tracker.trackError("permissions", "start activity with action: android.settings.APPLICATION_DETAILS_SETTINGS", th);
            try {
                Intent settingsIntent = new Intent("android.settings.SETTINGS");
                activity.startActivity(settingsIntent);
            } catch (Throwable th2) {
                Tracker.trackError("permissions", "start activity with action: android.settings.SETTINGS", th2);
            }
        }
    }

    private static void showPermissionRationale(@NonNull Activity activity, @NonNull String permission, @NonNull RequestPermissionRationaleListener listener) {
        showPermissionDialog(activity, permission, true, listener);
    }

    /**
     * The text passed as permission is handed to the dialog as its message; showSettingsRationale
     * passes the readable description there.
     */
    public static void showPermissionDialog(@NonNull Activity activity, @NonNull String permission, boolean required, @NonNull final RequestPermissionRationaleListener listener) {
        final KfDialogWrapper wrapper = new KfDialogWrapper(activity);
        wrapper.show(permission, activity.getString(R.string.driver_sdk_go_setting), activity.getString(R.string.driver_sdk_cancel), required, new KfDialog.DialogListener() {
            @Override
            public final void onConfirm() {
                try {
                    listener.onGoToSettings();
                } finally {
                    // Dismissing in finally closes the dialog even when the listener throws.
                    wrapper.dismiss();
                }
            }

            @Override
            public final void onCancel() {
                try {
                    listener.onCancel();
                } finally {
                    wrapper.dismiss();
                }
            }
        });
    }

    private static void showSettingsRationale(@NonNull final Activity activity, @NonNull String permission) {
        showPermissionRationale(activity, permission, new RequestPermissionRationaleListener() {
            @Override
            public final void onGoToSettings() {
                PermissionHelper.openAppSettings(activity);
            }

            @Override
            public final void onCancel() {
            }
        });
    }

    /**
     * True only when the system would show no rationale now but did on the previous check. Trace:
     * first request gives false/false, so the system prompt is shown; after one denial the value
     * stored is true; after the user blocks prompts the current value is false with true stored,
     * so this returns true. The stored value is overwritten on every call, so the next check
     * compares against false.
     */
    private static boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        boolean denied = false;
        if (!shouldShowRequestPermissionRationale) {
            try {
                if (instance.storage.getBoolean(permission, false)) {
                    denied = true;
                }
            } catch (Throwable th) {
                // Records the current value even when reading storage fails, then rethrows.
                instance.storage.putBoolean(permission, shouldShowRequestPermissionRationale);
                throw th;
            }
        }
        instance.storage.putBoolean(permission, shouldShowRequestPermissionRationale);
        return denied;
    }

    private PermissionHelper() {
    }

    public static final int getTargetSdkVersion(@NonNull Context context) {
        // The write inside the lock is not re-checked, so concurrent first calls may each repeat
        // the lookup.
        if (cachedTargetSdk == 0) {
            synchronized (PermissionHelper.class) {
                try {
                    cachedTargetSdk = SystemUtils.a(context.getPackageManager(), WsgSecInfo.c(context), 0).applicationInfo.targetSdkVersion;
                } catch (Throwable ignored) {
                    cachedTargetSdk = 0;
                }
            }
        }
        return cachedTargetSdk;
    }

    public interface RequestPermissionRationaleListener {
        void onCancel();

        void onGoToSettings();
    }
}
