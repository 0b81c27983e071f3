package com.zenvinia.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stands in for the missing intent helper com.zenvinia.sdk.util.KFIntentUtils: opens this app's
 * page in the system settings, where the user can grant permissions.
 */
public final class KFIntentUtils {

    private KFIntentUtils() {
    }

    public static void toPermissionSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallback);
        }
    }

    /** Same as {@link #toPermissionSetting(Context)}. */
    public static void a(Context context) {
        toPermissionSetting(context);
    }
}
