/*
 * Posts one local notification for a push message, and makes a tap on it open a given activity
 * with the message text and raw JSON as extras. showNotification hands off to postNotification,
 * which first makes sure the "channel_1" channel exists on Android O and later. It then builds the
 * notification through buildNotification and buildClickIntent. Every call reuses the same
 * notification id, so a newer push replaces the one already on screen.
 */
package com.zenvinia.sdk.push.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

import org.json.JSONObject;

/**
 * 通用类型通知
 */
public class CommonNotification {
    /**
     * 显示本地通知
     */
    public static void showNotification(Context context, String title, String content,
                                        JSONObject pushData, Class<?> goToClass) {
        postNotification(context, title, content, pushData, goToClass);
    }

    private static void postNotification(Context context, String title, String content,
                                         JSONObject pushData, Class<?> goToClass) {
        // NotificationManager 是一个系统Service，必须通过 getSystemService()方法来获取
        NotificationManager manager = (NotificationManager) SystemUtils.getSystemService(context,
                Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward. Creating a channel whose id already exists
        // does not reset settings the user has changed, so this can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1",
                    context.getString(R.string.notification_channel_message),
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        // The drawable id doubles as the notification id, so cancelling and then notifying under
        // it keeps at most one of these notifications visible.
        manager.cancel(R.drawable.ic_notification);
        manager.notify(R.drawable.ic_notification, buildNotification(context, goToClass, title, content, pushData));
    }

    private static Notification buildNotification(Context context, Class goToClass, String title,
                                                  String content, JSONObject pushData) {
        Notification notification;
        NotificationCompat.Builder mBuilder;
        // Before O the builder takes no channel, and the later setChannelId call has no effect on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(context, "channel_1");
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        int smallIcon = getNotificationIcon();
        mBuilder.setAutoCancel(true)
                .setSmallIcon(smallIcon)//设置通知小ICON
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(buildClickIntent(context, goToClass, title, content, pushData));

        mBuilder.setChannelId("channel_1");
        notification = mBuilder.build();
        // Sound and vibration defaults are set only when push data is present. On Android O and
        // later the channel's own settings govern sound and vibration instead.
        if (pushData != null) {
            notification.defaults = Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE;
        }
        return notification;
    }

    /**
     * API 21 and above get ic_notification_smallicon; older versions get ic_notification.
     */
    public static int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= 21 ? R.drawable.ic_notification_smallicon : R.drawable.ic_notification;
    }

    private static PendingIntent buildClickIntent(Context context, Class goToClass, String title,
                                                  String content, JSONObject pushData) {
        Intent intent = new Intent(context, goToClass);//SchemeDispatcherActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The data URI is fixed, so click intents for one target class differ only in their
        // extras, which PendingIntent matching ignores.
        intent.setData(Uri.parse("KfPushTravel://notification/click"));
        Bundle bundle = new Bundle();
        bundle.putString("push_content", content);
        bundle.putString("push_title", title);
        // The push_data extra is present only when JSON was supplied; GPushRedirectImp returns
        // early without it.
        if (pushData != null) {
            bundle.putString("push_data", pushData.toString());
        }
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target class and
        // overwrites its extras with the newest push.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
