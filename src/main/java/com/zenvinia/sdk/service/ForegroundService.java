package com.zenvinia.sdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.didi.support.notification.NotificationChannelUtils;

/**
 * 前台Service：后台仍需定位时由 {@link ForegroundLauncher} 启动，挂一条常驻通知。
 * Extras: notification_icon (0 = the app icon), notification_title (null = the app name),
 * notification_content (may be null).
 */
public class ForegroundService extends Service {

    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int icon = intent != null ? intent.getIntExtra("notification_icon", 0) : 0;
        String title = intent != null ? intent.getStringExtra("notification_title") : null;
        String content = intent != null ? intent.getStringExtra("notification_content") : null;
        if (icon == 0) {
            icon = getApplicationInfo().icon;
        }
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        }
        Notification notification = new NotificationCompat.Builder(this, NotificationChannelUtils.getChannelId(this))
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
