/*
 * Schedules one-shot and repeating alarms on the system AlarmManager using the wakeup
 * elapsed-realtime type. Each call first cancels any alarm already set for the same PendingIntent,
 * so the new schedule replaces it. CustomAlarmAdapter overrides both methods, and
 * AlarmManagerCompat picks which class is used.
 */
package com.didi.sdk.tools.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.didi.sdk.apm.SystemUtils;

class AlarmAdapter {
    public void scheduleRepeating(Context context, long delay, long period, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }

        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pendingIntent);
        // The first trigger is now plus delay on the elapsed clock, so a delay of 5000 fires about
        // five seconds later; after that it repeats every period milliseconds.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, period, pendingIntent);
    }

    public void scheduleOnce(Context context, long delay, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }

        AlarmManager am = (AlarmManager) SystemUtils.getSystemService(context, Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pendingIntent);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, pendingIntent);
    }
}
