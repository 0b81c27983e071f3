package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.telvevan.common.tracesdk.net.CollectionTransporter;
import com.telvevan.common.tracesdk.net.ResponseListener;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the stored trace records in batches. checkUpload runs when the database reports new
 * data: an upload starts when location may be collected, either the stored record count reaches
 * the record amount or the first record is older than the upload interval, and the last failed
 * upload is at least an hour old. Only one upload task runs at a time. A task takes up to the
 * record amount from the database, sends them as one TraceData and, on failure, puts them back
 * and remembers the failure time.
 */
public class UploadManager {

    private static final String PREF_NAME = "trace_sdk_pref";
    private static final String KEY_LAST_FAIL = "last_upload_fail_ts";

    private static volatile UploadManager instance;

    public final Context context;
    /** Interval (ms) and record amount from ApolloProxy.getUploadParams. */
    public final long uploadInterval;
    public final long uploadRecordAmount;
    public ThreadPoolExecutor executor;

    private UploadManager(Context context) {
        this.context = context;
        long[] params = ApolloProxy.getInstance().getUploadParams();
        this.uploadInterval = params[0];
        this.uploadRecordAmount = params[1];
    }

    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void checkUpload() {
        if (!isUploadPermitted()) {
            LogHelper.log("[TracesSDK] Permission does not allow upload ");
            return;
        }
        long recordCount = DBHandler.getInstance(context).countRecords();
        if (recordCount == -1) {
            return;
        }
        SharedPreferences prefs = SystemUtils.getSharedPreferences(context, 0, PREF_NAME);
        long now = System.currentTimeMillis();
        long sinceLastFail = now - prefs.getLong(KEY_LAST_FAIL, 0L);
        long startTime = TraceManager.getInstance(context).getStartTime();
        long sinceFirstRecord = startTime == 0L ? 0L : now - startTime;
        boolean due = recordCount >= uploadRecordAmount || sinceFirstRecord >= uploadInterval;
        if (due && sinceLastFail >= 3600000L && (executor == null || executor.getActiveCount() <= 0)) {
            submitTask(new UploadTask());
        }
    }

    /**
     * Either location permission is needed and location must not be switched off. From Android Q
     * on, background location permission is needed while the app is in the background.
     */
    private boolean isUploadPermitted() {
        if (context == null) {
            return false;
        }
        if (PermissionUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                && PermissionUtils.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return false;
        }
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), "location_mode") == 0) {
                return false;
            }
        } catch (Exception ignored) {
        }
        return Build.VERSION.SDK_INT <= 28
                || PermissionUtils.checkPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0
                || !WsgSecInfo.isAppInBackground(context);
    }

    final synchronized void submitTask(Runnable task) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        executor.execute(task);
    }

    final class UploadTask implements Runnable {

        @Override
        public void run() {
            final DBHandler dbHandler = DBHandler.getInstance(context);
            final ArrayList<DBHandler.DataWraper> records = dbHandler.pollRecords((int) uploadRecordAmount);
            if (records == null || records.isEmpty()) {
                return;
            }
            byte[] data = dbHandler.buildTraceData(records);
            if (data == null) {
                return;
            }
            CollectionTransporter.getInstance().upload(data, new ResponseListener() {
                @Override
                public void onSuccess(String object) {
                    LogHelper.log("[TracesSDK] upload success, records=" + records.size());
                    if (dbHandler.countRecords() == 0L) {
                        // The next record starts a new upload interval.
                        TraceManager.getInstance(context).setStartTime(0L);
                    }
                }

                @Override
                public void onFailure(int err) {
                    LogHelper.log("[TracesSDK] upload failed, err=" + err);
                    SystemUtils.getSharedPreferences(context, 0, PREF_NAME).edit()
                            .putLong(KEY_LAST_FAIL, System.currentTimeMillis()).apply();
                    dbHandler.batchInsert(records);
                }
            });
        }
    }
}
