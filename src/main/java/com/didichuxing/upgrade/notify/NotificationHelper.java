/*
 * Posts the upgrade notifications: an ongoing, silent download notification with a 0–100 progress
 * bar under id 132, and a "download completed" notification under id 133. Tapping the second one
 * opens the package installer for the downloaded file. The singleton caches the
 * NotificationManager, the progress builder and its channel, so updateProgressNotification reuses
 * what showDownloadNotification set up and changes only the bar and the percentage text. Calls are
 * expected in the order show, then update any number of times, then cancel; an update without an
 * earlier show posts a notification that carries only progress. Title, text and ticker come from
 * UpgradeConfig.notifyParams, and each posting method returns early when that is null.
 */
package com.didichuxing.upgrade.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.UpLogger;
import com.zenvinia.rider.R;

import java.io.File;

public class NotificationHelper {

    private static volatile NotificationHelper instance;
    private Notification notification;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Only updateProgressNotification checks this cache and creates the channel just when it is
     * null; showDownloadNotification rebuilds it on every call.
     */
    private NotificationChannel channel;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {

        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    @TargetApi(26)
    public final void showDownloadNotification(Context context) {

        if (UpgradeConfig.notifyParams == null
                || context == null) {
            UpLogger.log("UpgradeSDK_Notify", "notify parameters is null.");
            return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) SystemUtils
                    .getSystemService(context, Context.NOTIFICATION_SERVICE);
        }
        // The system service lookup can return null, and then nothing is posted.
        if (notificationManager == null) {
            return;
        }
        String channelDes = context.getString(R.string.notify_channel);

        // Channels exist only from API 26 (O). Lights, vibration and sound are switched off so
        // that each progress repost stays silent. Creating the existing "Upgrade" id again only
        // updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("Upgrade", channelDes,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        if (builder == null) {
            // The builder is given the channel description text as its channel id, but
            // setChannelId("Upgrade") below replaces it before build.
            builder = new NotificationCompat.Builder(context, channelDes);
        }

        // setProgress(100, 0, false) draws a determinate bar at 0 of 100, matching the "0%" info
        // text. setDefaults(0) adds no default sound, vibration or lights.
        notification = builder.setOngoing(true)
                .setSmallIcon(R.drawable.dialog_icon_upgrade)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setTicker(UpgradeConfig.notifyParams.getNotifyIcon())
                .setContentTitle(UpgradeConfig.notifyParams.getNotifyTitle())
                .setContentInfo("0%")
                .setContentText(UpgradeConfig.notifyParams.getNotifyContent())
                .setAutoCancel(false)
                .setChannelId("Upgrade")
                .setDefaults(0)
                .build();
        // showDownloadNotification, updateProgressNotification and cancelNotification all use id
        // 132, so each notify replaces the same notification instead of adding a new one.
        notificationManager.notify(132, notification);

    }

    @TargetApi(26)
    public final void updateProgressNotification(Context context, int process) {

        if (UpgradeConfig.notifyParams == null
                || context == null) {
            UpLogger.log("UpgradeSDK_Notify", "notify parameters or context is null.");
            return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) SystemUtils
                    .getSystemService(context, Context.NOTIFICATION_SERVICE);
        }

        String channelDes = context.getString(R.string.notify_channel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel == null) {
            channel = new NotificationChannel("Upgrade", channelDes,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, channelDes);
        }

        // Errors from build and notify are printed and swallowed, so a failed update throws
        // nothing to the caller.
        try {
            notification = builder.setProgress(100, process, false)
                    .setContentInfo(process + "%")
                    .setDefaults(0)
                    .build();
            notificationManager.notify(132, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works with a null context when the manager is already cached. Only id 132 is removed, so the
     * install notification under 133 stays in place.
     */
    public final void cancelNotification(Context context) {
        if (notificationManager == null
                && context != null) {
            notificationManager = (NotificationManager) SystemUtils
                    .getSystemService(context, Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(132);
        }

        UpLogger.log("UpgradeSDK_Notify", "remove notification");
    }

    @TargetApi(26)
    public final void showInstallNotification(Context context, String filePath) {
        if (UpgradeConfig.notifyParams == null
                || context == null) {
            UpLogger.log("UpgradeSDK_Notify", "notify parameters is null.");
            return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) SystemUtils
                    .getSystemService(context, Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager == null) {
            return;
        }
        String channelDes = context.getString(R.string.notify_channel);
        // This channel keeps the default settings, unlike the silent "Upgrade" channel, so the
        // DEFAULT_ALL set below can sound and vibrate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Upgrade_Install", channelDes,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder installBuilder = new NotificationCompat.Builder(context,
                channelDes);

        File file = new File(filePath);
        Uri fileUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                // The authority is the package name plus ".mas.upgrade.fileProvider", e.g.
                // "a.b.mas.upgrade.fileProvider", and it must match a provider declared for the
                // app. Any failure here is printed, and the notification is still posted.
                Uri contentUri = FileProvider.getUriForFile(context,
                        SystemUtil.getPackageName() + ".mas.upgrade" + ".fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // From API 26 the user must allow this app to install packages. The settings
                // screen for this app's install-sources access is opened to let the user grant it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !context.getPackageManager().canRequestPackageInstalls()) {
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + context.getPackageName()));
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, which is added just above.
                    context.startActivity(settingsIntent);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 24 the plain file URI is used, and setFlags leaves only NEW_TASK set.
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent installIntent = PendingIntent.getActivity(context, 0, intent, 0);
        String desClick = context.getString(R.string.download_completed);
        // The label and the download_completed text are joined with no separator; if the label
        // cannot be read, only that text remains.
        String contentTitle = getAppLabel(context) + desClick;
        String click = context.getString(R.string.click_to_install);
        installBuilder.setContentTitle(contentTitle)
                // 通知栏卡片内容
                .setTicker(contentTitle)
                // 通知栏卡片可图标
                .setSmallIcon(R.drawable.dialog_icon_upgrade)
                .setContentText(click)
                // 点击卡片可消失
                .setAutoCancel(true)
                .setChannelId("Upgrade_Install")
                // 点击图标响应的事件
                .setContentIntent(installIntent)
                // 悬浮框需要添加的属性
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);

        // The large icon is optional and is set only when the app icon could be drawn into a
        // bitmap.
        Bitmap bitmap = getAppIconBitmap(context);
        if (bitmap != null) {
            installBuilder.setLargeIcon(bitmap);
        }

        // Id 133 keeps this card separate from the progress notification under 132.
        notificationManager.notify(133, installBuilder.build());

    }


    /**
     * Reads the label of the package named by SystemUtil.getPackageName, not the context's own
     * package. It returns an empty string when the package is not found or the lookup throws.
     */
    private String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String name = SystemUtil.getPackageName();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(name, 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for a null context, or when the icon lookup or the conversion throws. That
     * includes a drawable with no intrinsic size, whose -1 width makes Bitmap.createBitmap throw.
     */
    private Bitmap getAppIconBitmap(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        String name = SystemUtil.getPackageName();

        try {
            Drawable drawable = packageManager.getApplicationIcon(name);
            return drawableToBitmap(drawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables that are not opaque get ARGB_8888 to keep their alpha; opaque ones use RGB_565
        // at half the memory. For example, a 96×96 icon takes 18,432 bytes instead of 36,864.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap size, or the drawable draws at its previous bounds,
        // which may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
