/*
 * Turns an ExternalMessage whose body is a JSON string with "title" and "content" fields into a
 * system notification and returns the id it was posted under. The call runs from postNotification,
 * which takes the next id, through the field and content helpers, which parse the body.
 * sendNotification then builds and posts the notification, and an arrival is tracked only after
 * posting. A static counter is shared between notification ids and PendingIntent request codes.
 * Tapping the notification opens DispatchMsgActivity with the raw JSON, push type, title and
 * content as extras.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.support.notification.NotificationChannelUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotificationManager {
    private static final int NOTIFICATION_ID = MessageNotificationManager.class.hashCode();
    /**
     * Advanced once per posted message. It feeds both the notification id and, after being
     * incremented, the PendingIntent request code.
     */
    private static int notificationCounter = 0;

    public static int postNotification(Context context, ExternalMessage message,
                                       int appIcon) {
        // The id is returned even when nothing gets posted because the body lacks a title or
        // content.
        int notificationId = nextNotificationId();
        return postNotificationWithId(context, message, appIcon, notificationId);
    }

    private static int postNotificationWithId(Context context, ExternalMessage message, int appIcon, int notificationId) {
        postNotificationFields(context, message.body, message.type, appIcon, notificationId);
        return notificationId;
    }

    private static void postNotificationFields(Context context, String message,
                                               String pushType, int appIcon, int notificationId) {
        // Title and content are passed as null, so both always come from the JSON body.
        postNotificationContent(context, null, null, message, pushType, appIcon, notificationId);
    }

    private static void postNotificationContent(Context context, String title, String content, String message,
                                                String pushType, int appIcon, int notificationId) {
        JSONObject extraData = null;
        try {
            // If the body is not valid JSON the constructor throws before extraData is assigned.
            // extraData then stays null and title and content stay empty, so the check below
            // returns without posting.
            extraData = new JSONObject(message);
            String jsonTitle = extraData.optString("title");
            if (TextUtils.isEmpty(title)) {
                title = jsonTitle;
            }
            String jsonContent = extraData.optString("content");
            if (TextUtils.isEmpty(content)) {
                content = jsonContent;
            }
        } catch (JSONException e) {
        }
        // A notification needs both texts; for example, a body of {"title":"A"} has no content and
        // posts nothing.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        sendNotification(context, title, content, extraData, pushType, appIcon, notificationId);
        trackArrival(context, message);
    }

    private static void trackArrival(Context context, String message) {
        // The show event is recorded only when the app's notifications are enabled, since
        // otherwise nothing is displayed.
        boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (notificationEnabled) {
            TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
            TrackUtil.TrackInfoPayLoad payLoad = TrackUtil.parsePayLoad(message);
            trackInfo.messageId = payLoad.messageId;
            trackInfo.payLoad = payLoad;
            trackInfo.content = message;
            trackInfo.flag = 1;
            TrackUtil.trackShow(trackInfo);
        }
    }

    private static void sendNotification(Context context, String title, String content, JSONObject extraData,
                                         String pushType, int appIcon, int notificationId) {
        final NotificationManager notificationManager =
                (NotificationManager) SystemUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
        final Notification notification = buildNotification(context, pushType, title, content, extraData, appIcon);
        notificationManager.notify(notificationId, notification);
    }

    private static Notification buildNotification(Context context, String pushType, String title, String content,
                                                  JSONObject message, int appIcon) {
        final NotificationCompat.Builder builder;
        // From Android O on, a notification must name a channel; older versions use the
        // channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, NotificationChannelUtils.getChannelId(context));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true)
                .setSmallIcon(appIcon)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(createContentIntent(context, title, content, message, pushType));

        final Notification notification = builder.build();
        // Assigning defaults after build replaces any defaults set on the builder, so the
        // notification gets sound and vibration.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        return notification;
    }

    /**
     * 构造 Notification 的 PendingIntent
     */
    private static PendingIntent createContentIntent(Context context, String title, String content,
                                                     JSONObject message, String pushType) {
        final Intent contentIntent = new Intent(context, DispatchMsgActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limiting the intent to the package reported by WsgSecInfo keeps it from resolving to
        // another app's component.
        contentIntent.setPackage(WsgSecInfo.packageName(context));
        Bundle arguments = new Bundle();
        // The raw JSON is attached only when parsing succeeded. Posting requires a non-empty title
        // and content, which only a successful parse can supply here.
        if (message != null) {
            arguments.putString("message", message.toString());
        }
        arguments.putString("push_type", pushType);
        arguments.putString("title", title);
        arguments.putString("content", content);
        contentIntent.putExtras(arguments);
        // Each notification uses its own request code, so each keeps its own PendingIntent and
        // extras. FLAG_UPDATE_CURRENT only refreshes the extras of a reused request code.
        return PendingIntent.getActivity(context,
                notificationCounter,
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private static int nextNotificationId() {
        // Post-increment uses the old counter value. Counter 0 gives -587145984, 99 gives
        // -587145885, and 100 gives -587145984 again, so ids cycle through 100 values and the
        // 101st message replaces the first if it is still shown.
        return notificationCounter ++ % 100 - 587145984;
    }
}
