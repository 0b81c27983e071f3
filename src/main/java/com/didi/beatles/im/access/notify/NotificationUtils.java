package com.didi.beatles.im.access.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/** Whether the app may post notifications, and the way to the system setting that allows it. */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    /** Notifications of this app are switched on in the system. */
    public static boolean isAppNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Same as isAppNotificationEnabled (the library's obfuscated name). */
    public static boolean b(Context context) {
        return isAppNotificationEnabled(context);
    }

    /** Switched on, and not silenced by a channel with importance NONE. */
    public static boolean isNotificationEnabled(Context context) {
        if (!isAppNotificationEnabled(context)) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                for (android.app.NotificationChannel ch : nm.getNotificationChannels()) {
                    if (ch.getImportance() != NotificationManager.IMPORTANCE_NONE) return true;
                }
                return nm.getNotificationChannels().isEmpty();
            }
        }
        return true;
    }

    /** Opens the system's notification settings of this app (its details page where those lack). */
    public static void openNotificationSettings(Context context) {
        if (context == null) return;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
