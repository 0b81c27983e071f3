/*
 * Keeps a per-day budget of tracing time in the default SharedPreferences, under the key prefix
 * plus the local date as yyyyMMdd. load picks up today's stored total, or starts at zero and
 * queues removal of older day keys; markStart sets the reference time; save and hasRemainingTime
 * add the time since that reference and move it to now. Call load and markStart first: with
 * lastStartTime at 0 the first accumulation adds the whole epoch time, and with currentDate null
 * save writes under a "null" date key.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceTimeManger {
    private long elapsedMs;
    private long lastStartTime;
    /**
     * Default budget: 2 hours, 7,200,000 ms.
     */
    private long maxDuration = 2 * 60 * 60 * 1000L;

    private final Context context;
    private final SharedPreferences prefs;

    private String currentDate = null;
    private final String keyPrefix = "vdr_trace_date:";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private final SharedPreferences.Editor editor;
    private static TraceTimeManger instance;

    private TraceTimeManger(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = SystemUtils.getDefaultSharedPreferences(this.context);
        this.editor = this.prefs.edit();
    }

    static TraceTimeManger getInstance(Context context) {
        if (null == instance) {
            synchronized (TraceTimeManger.class) {
                if (null == instance) {
                    instance = new TraceTimeManger(context);
                }
            }
        }
        return instance;
    }

    final void setMaxDuration(long maxDurationMs) {
        // Negative values are ignored; 0 is accepted and leaves no budget once any time accrues.
        if (maxDurationMs < 0) {
            return;
        }
        this.maxDuration = maxDurationMs;
    }

    final void load() {
        this.currentDate = this.dateFormat.format(new Date());
        String key = this.keyPrefix + this.currentDate;
        if (!this.prefs.contains(key)) {
            // Queues removal of older trace date entries. It takes effect at the next save().
            for (String k : this.prefs.getAll().keySet()) {
                if (k.startsWith(this.keyPrefix)) {
                    this.editor.remove(k);
                }
            }
            this.elapsedMs = 0;
            return;
        }
        this.elapsedMs = this.prefs.getLong(key, 0);
    }

    final void markStart() {
        this.lastStartTime = System.currentTimeMillis();
    }

    final void save() {
        accumulateElapsed();
        this.editor.putLong(this.keyPrefix + this.currentDate, this.elapsedMs).apply();
    }

    private void accumulateElapsed() {
        // On a date change the reload starts the new day at 0, and the whole interval since
        // lastStartTime is then counted on the new day.
        if (this.currentDate != null && !this.dateFormat.format(new Date()).equals(this.currentDate)) {
            load();
        }
        long now = System.currentTimeMillis();
        this.elapsedMs += (now - this.lastStartTime);
        this.lastStartTime = now;
    }

    final boolean hasRemainingTime() {
        accumulateElapsed();
        // Example: max 7,200,000, stored 7,000,000, 300,000 ms since the last accumulation gives
        // 7,300,000, so false; equality still counts as remaining. The accumulation moves
        // lastStartTime, so repeated calls never count the same interval twice.
        return this.elapsedMs <= this.maxDuration;
    }
}
