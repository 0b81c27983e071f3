/*
 * Builds, posts and cancels the notification for OrderProcessService. buildNotification makes a
 * notification whose tap and wearable action both use the PendingIntent built from
 * getLaunchIntent. showNotification and cancelNotification work on the same id, 110, through one
 * cached NotificationManager, so a later show replaces the earlier notification and a cancel
 * removes it.
 */
package com.zenvinia.travel.psnger.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.didi.sdk.util.AndroidAdapterHookUtils;
import com.zenvinia.travel.psnger.R;
import com.zenvinia.travel.psnger.core.OrderProcessService;

/**
 * explain： 通知栏管理类
 */

public class TravelNotificationUtils {
    /** The id OrderProcessService posts its foreground notification under. */
    private static final int NOTIFICATION_ID = 110;

    /**
     * Filled on first use from whichever context reaches getNotificationManager, then shared by
     * every later call.
     */
    public static NotificationManager notificationManager;

    /**
     * Builds a launcher-style intent, NEW_TASK plus RESET_TASK_IF_NEEDED, that points at the app's
     * launch activity, so a tap brings the app's task forward.
     */
    public static Intent getLaunchIntent(OrderProcessService service) {
        Intent launchIntent = null;
        try {
            launchIntent = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
            Intent startCanvasIntent = new Intent(Intent.ACTION_MAIN);
            startCanvasIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // If the package has no launch intent, this line throws. The exception is caught and
            // null is returned.
            startCanvasIntent.setComponent(launchIntent.getComponent());
            startCanvasIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent = startCanvasIntent;
        } catch (Exception e) {
        }
        return launchIntent;
    }

    public static Notification buildNotification(OrderProcessService service, String title) {

        NotificationCompat.Builder builder;
        // On Android O and above, the builder is given the channel id "channel_1_oncar". Older
        // versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(service, "channel_1_oncar");
        } else {
            builder = new NotificationCompat.Builder(service);
        }

        PendingIntent ispontent = null;
        Intent startCanvasIntent = getLaunchIntent(service);
        // With no launch intent, no PendingIntent is made and the notification has no tap action.
        if (null != startCanvasIntent) {
            ispontent = AndroidAdapterHookUtils.getPendingIntent_Activity(service, 0, startCanvasIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        builder.setSmallIcon(R.drawable.icon_notification_white_small)
                .setWhen(System.currentTimeMillis())

                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setLocalOnly(false)
                .setContentTitle(title)
                .setAutoCancel(true);
        if (ispontent != null) {
            builder.setContentIntent(ispontent);//设置内容的点击事件
        }
        // BigTextStyle is given empty big text.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(""));
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        // Adds a wearable action labelled with open_on_phone that fires the same PendingIntent as
        // the tap.
        wearableExtender.addAction(
                new NotificationCompat.Action(R.drawable.ic_open_on_phone,
                        service.getResources().getString(R.string.open_on_phone),
                        ispontent));
        builder.extend(wearableExtender);
        return builder.build();
    }

    /**
     * Shows title on the order service's foreground notification (id 110, the one startForeground
     * posts), replacing its text. Only OrderProcessService can build it, so any other context
     * posts nothing. A non-empty content becomes the ticker text.
     */
    public static void showNotification(Context context, String title, String content) {
        if (!(context instanceof OrderProcessService)) {
            return;
        }
        Notification notification = buildNotification((OrderProcessService) context, title);
        if (!TextUtils.isEmpty(content)) {
            notification.tickerText = content;
        }
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Removes the order service's notification (id 110).
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private static NotificationManager getNotificationManager(Context context) {
        // Looked up once. Later calls return the cached manager whatever context they pass.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


}
