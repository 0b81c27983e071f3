/*
 * Relays insert and state callbacks from the database handler to its listener, and decides after
 * inserts whether to start an upload. maybeUpload stores the earliest insert time if none is set
 * yet. It then checks location permission, location mode, background access, row count and timing,
 * and submits an upload task when no upload is active. Last, it advances a per-day trace counter
 * and stops tracing once the daily limit is reached.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

class DBHandler$4 implements DBHandler.DBListener {
    public final DBHandler handler;

    public DBHandler$4(DBHandler dBHandler) {
        this.handler = dBHandler;
    }

    @Override
    public final void onRecordInserted() {
        // The listener field is read at each call, so a listener set or cleared later takes effect
        // at once, and null means the event is dropped.
        DBHandler.DBListener listener = this.handler.listener;
        if (listener != null) {
            listener.onRecordInserted();
        }
    }

    @Override
    public final void onStateChanged() {
        DBHandler.DBListener listener = this.handler.listener;
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    public final void maybeUpload() {
        DBHandler dBHandler = this.handler;
        Context context = dBHandler.context;
        // A stored 0 means no insert time yet. The first time is kept, so the upload interval
        // below counts from it.
        if (SystemUtils.getSharedPreferences(TraceManager.getInstance(context).context, 0, "trace_sdk_pref").getLong("earliest_insert_time", 0L) == 0L) {
            TraceManager traceManager = TraceManager.getInstance(context);
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor edit = SystemUtils.getSharedPreferences(traceManager.context, 0, "trace_sdk_pref").edit();
            edit.putLong("earliest_insert_time", currentTimeMillis);
            edit.apply();
        }
        UploadManager uploadManager = UploadManager.getInstance(dBHandler.context);
        Context context2 = uploadManager.context;
        boolean permitted;
        if (context2 == null) {
            permitted = false;
        } else {
            boolean locationUnavailable;
            // A grant of either fine or coarse location (checkPermission returns 0) leads on to
            // the mode check. With neither, upload is refused.
            if (PermissionUtils.checkPermission(context2, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || PermissionUtils.checkPermission(context2, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                int locationMode = -1;
                try {
                    // Settings values 0 to 3 keep their value and anything else becomes -1, and a
                    // failed read also leaves -1. Only 0 counts as location off, so an unknown or
                    // unreadable mode does not block upload.
                    int mode = Settings.Secure.getInt(context2.getContentResolver(), "location_mode");
                    if (mode != 0) {
                        locationMode = 1;
                        if (mode != 1) {
                            locationMode = 2;
                            if (mode != 2) {
                                locationMode = 3;
                                if (mode != 3) {
                                    locationMode = -1;
                                }
                            }
                        }
                    } else {
                        locationMode = 0;
                    }
                } catch (Exception unused) {
                }
                locationUnavailable = locationMode == 0;
            } else {
                locationUnavailable = true;
            }
            // Before Android Q no background location permission is needed
            permitted = !locationUnavailable
                    && ((Build.VERSION.SDK_INT <= 28 && !"Q".equals(Build.VERSION.CODENAME))
                    || PermissionUtils.checkPermission(context2, "android.permission.ACCESS_BACKGROUND_LOCATION") != -1
                    || !WsgSecInfo.isAppInBackground(context2));
        }
        boolean shouldUpload;
        if (!permitted) {
            IBamaiLogInterface logInterface = LogHelper.SingleHolder.INSTANCE.logInterface;
            if (logInterface != null) {
                logInterface.log("[TracesSDK] Permission does not allow upload ");
            }
            shouldUpload = false;
        } else {
            TraceManager traceManager = TraceManager.getInstance(context2);
            long recordCount = DBHandler.getInstance(context2).getRecordCount();
            if (recordCount != -1) {
                long sinceLastFail = System.currentTimeMillis()
                        - SystemUtils.getSharedPreferences(traceManager.context, 0, "trace_sdk_pref").getLong("last_upload_fail_ts", 0L);
                long sinceEarliestInsert = System.currentTimeMillis()
                        - SystemUtils.getSharedPreferences(traceManager.context, 0, "trace_sdk_pref").getLong("earliest_insert_time", 0L);
                // Upload when rows reach the threshold or the earliest insert is older than the
                // upload interval, but not within an hour (3600000 ms) of the last stored failure.
                // For example, a first insert two intervals old with a failure 30 minutes ago
                // gives no upload.
                shouldUpload = (recordCount >= traceManager.uploadCountThreshold || sinceEarliestInsert >= uploadManager.uploadInterval)
                        && sinceLastFail >= 3600000L;
            } else {
                shouldUpload = false;
            }
        }
        if (shouldUpload) {
            ThreadPoolExecutor threadPoolExecutor = uploadManager.executor;
            // A task is submitted only when no executor exists yet or none of its threads is busy,
            // so uploads don't overlap.
            if (threadPoolExecutor == null || threadPoolExecutor.getActiveCount() <= 0) {
                uploadManager.submitTask(uploadManager.new UploadTask());
            }
        }
        DBHandler.DBListener dBListener = dBHandler.listener;
        if (dBListener != null) {
            TraceManager traceManager = ((TraceManager$2) dBListener).this$0;
            Context traceContext = traceManager.context;
            String today = PrefsUtils.DATE_FORMAT.format(new Date());
            SharedPreferences preferences = SystemUtils.getSharedPreferences(traceContext, 0, "trace_sdk_pref");
            // Stored as the 8-character day followed by the count of that day
            String savedDay = "";
            // The value joins an 8-character day with that day's count, so a stored count of 5 for
            // today becomes 6. A value of 8 characters or fewer gives an empty day that never
            // matches, and an unparsable count reads as 0, so both restart at 1.
            String saved = preferences.getString("trace_count_today", "");
            if (saved.length() > 8) {
                savedDay = saved.substring(0, 8);
            }
            long savedCount;
            if (saved.length() > 8) {
                String countText = saved.substring(8);
                try {
                    savedCount = Long.parseLong(countText);
                } catch (Exception unused) {
                    savedCount = 0L;
                }
            } else {
                savedCount = 0L;
            }
            long count;
            if (TextUtils.equals(today, savedDay)) {
                count = savedCount + 1;
            } else {
                count = 1;
            }
            preferences.edit().putString("trace_count_today", today + count).apply();
            // The new count is saved before this check, so once the limit is reached every later
            // call that day calls stopTrace again.
            if (count >= traceManager.dailyTraceLimit) {
                traceManager.stopTrace();
            }
        }
    }
}
