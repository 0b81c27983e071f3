/*
 * Posts and cancels one status-bar notification under the fixed ID, so each new post replaces the
 * previous one and cancelNotification removes it. showNotification goes through postNotification,
 * which caches the NotificationManager in a static field, asks NotificationChannelUtils for a
 * channel id and calls buildNotification. The result opens MainActivity on tap, dismisses itself,
 * and carries a wearable action that fires the same intent.
 */
package com.zenvinia.onecar.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didi.support.notification.NotificationChannelUtils;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;

public class NotificationUtils {
	/**
	 * Shared by notify and cancel; a post with the same id updates the shown notification instead
	 * of adding another.
	 */
	private static final int ID = 10086;
	
	private static NotificationManager notificationManager;

	private static void initNotificationManager(Context context) {
		if (notificationManager == null) {
			// Fetched only once; if this returns null the field stays null, so the next post tries
			// again.
			notificationManager = (NotificationManager) SystemUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
		}
	}

	@SuppressWarnings("deprecation")
	private static Notification buildNotification(Context context, String channel, CharSequence title, CharSequence content, boolean jump) {
		NotificationCompat.Builder builder;
		// API 26 and up needs a channel id on the builder; older versions use the constructor
		// without one.
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new NotificationCompat.Builder(context, channel);
		} else {
			builder = new NotificationCompat.Builder(context);
		}


		Intent intent = new Intent(context, MainActivity.class);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		builder.setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.icon_notification_white_small : R.drawable.icon_notification_72)
				.setWhen(System.currentTimeMillis())
				.setCategory(NotificationCompat.CATEGORY_MESSAGE)
				.setLocalOnly(false)
				.setContentTitle(title)
				.setAutoCancel(true)
				.setContentIntent(resultPendingIntent);

		// Above API 16 the content goes into BigTextStyle so long text can expand; otherwise it is
		// set as plain content text.
		if (Build.VERSION.SDK_INT > 16) {
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.bigText(content);
			builder.setStyle(bigTextStyle);
		} else {
			builder.setContentText(content);
		}

		NotificationCompat.WearableExtender wearableExtender =
				new NotificationCompat.WearableExtender();
		//这个PendingIntend是穿戴设备上的动作
		NotificationCompat.Action action =
				new NotificationCompat.Action(R.drawable.ic_open_on_phone,
						context.getResources().getString(R.string.open_on_phone), resultPendingIntent);

		wearableExtender.addAction(action);
		builder.extend(wearableExtender);

		return builder.build();
	}


	public static void showNotification(Context context, CharSequence title, CharSequence content) {
		postNotification(context, title, content, false);
	}

	private static void postNotification(Context context, CharSequence title, CharSequence content, boolean jump) {
		if (context == null) {
			return;
		}
		initNotificationManager(context);
		if (notificationManager == null) {
			return;
		}
		// Exceptions from channel lookup, building or notify are swallowed, so a failed post
		// leaves no notification and no error.
		try {
			String channel = NotificationChannelUtils.getChannelId(context);
			Notification notification = buildNotification(context, channel, title, content, false);
			notificationManager.notify(ID, notification);
		} catch (Exception e) {

		}
	}
	
	public static void cancelNotification(Context context) {
		if (context == null) {
			return;
		}

		// Unlike postNotification, this looks the manager up on every call instead of using the
		// cached field.
		NotificationManager notificationManager = (NotificationManager) 
				SystemUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
		
		if (notificationManager == null) {
			return;
		}
		
		notificationManager.cancel(ID);
	}
}
