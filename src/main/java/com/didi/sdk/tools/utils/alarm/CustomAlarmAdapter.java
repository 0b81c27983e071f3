/*
 * Overrides both AlarmAdapter scheduling methods with the same cancel-then-set steps but the
 * non-wakeup ELAPSED_REALTIME type. The alarm therefore does not wake a sleeping device and is
 * delivered at the next wake after its time has passed. AlarmManagerCompat hands out this subclass
 * for certain manufacturer and model strings.
 */
package com.didi.sdk.tools.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.didi.sdk.apm.SystemUtils;

final class CustomAlarmAdapter extends AlarmAdapter {
    @Override
    public final void scheduleRepeating(Context context, long delay, long period, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }

        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pendingIntent);
        // Only the alarm type differs from the parent; delay and period keep the same meaning, in
        // milliseconds counted from elapsedRealtime().
        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, period, pendingIntent);
    }

    @Override
    public final void scheduleOnce(Context context, long delay, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }

        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pendingIntent);
        am.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, pendingIntent);
    }
}
