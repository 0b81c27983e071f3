package com.zenvinia.driver.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stands in for the driver module's app helper: takes the user to the system page where the
 * location switch named by the state (a PermissionSwitchUtils.PermissionSwitchState) can be fixed.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the location settings; if the phone has none, the app's own settings page. */
    public static void showSwitchErrorDialog(Activity activity, Object state) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (Exception ignored) {
            }
        }
    }
}
