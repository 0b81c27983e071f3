/*
 * Static entry points for scheduling alarms. The Rct variants delegate to a lazily chosen,
 * process-wide AlarmAdapter. set and setRepeating call AlarmManager directly with the non-wakeup
 * elapsed-realtime type, cancelling any earlier alarm for the same PendingIntent first, and cancel
 * only removes such an alarm.
 */
package com.didi.sdk.tools.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

public final class AlarmManagerCompat {

    public static volatile AlarmAdapter adapter;

    /**
     * The adapter is chosen once and cached. CustomAlarmAdapter is used when the manufacturer
     * matches one of the listed names ignoring case, or when the model string from
     * WsgSecInfo.model() starts with "MI" or "mi" or equals the listed name; otherwise the
     * wakeup-based AlarmAdapter is used. The method is synchronized, so concurrent first calls
     * cannot build two adapters.
     */
    public static synchronized AlarmAdapter getAdapter() {
        if (adapter == null) {
            boolean tag = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER); //小米
            tag = tag || WsgSecInfo.model().startsWith("MI")
                    || WsgSecInfo.model().startsWith("mi");
            tag = tag || "K-TOUCH S2".equalsIgnoreCase(WsgSecInfo.model()); //K-TOUCH S2

            if (tag || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                adapter = new CustomAlarmAdapter();
            } else {
                adapter = new AlarmAdapter();
            }
        }
        return adapter;
    }

    public static void cancel(Context context, PendingIntent operation) {
        // Called only so the adapter gets chosen; its result is not used here.
        getAdapter();
        if (context == null || operation == null) {
            return;
        }
        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(operation);
        }
    }

    public static void set(Context context, long delay, PendingIntent pendingIntent) {
        getAdapter();
        if (context == null || pendingIntent == null) {
            return;
        }

        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }

        am.cancel(pendingIntent);
        // Unlike setRct on the default adapter, this always uses ELAPSED_REALTIME, so the alarm
        // does not wake a sleeping device.
        am.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    public static void setRct(Context context, long delay, PendingIntent pendingIntent) {
        getAdapter().scheduleOnce(context, delay, pendingIntent);
    }

    public static void setRepeating(Context context, long delay, long period, PendingIntent pendingIntent) {
        getAdapter();
        if (context == null || pendingIntent == null) {
            return;
        }
        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pendingIntent);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, period, pendingIntent);
    }

    public static void setRepeatingRct(Context context, long delay, long period, PendingIntent pendingIntent) {
        getAdapter().scheduleRepeating(context, delay, period, pendingIntent);
    }
}
