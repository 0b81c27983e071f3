package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.os.Handler;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Uploads the stored VDR trace records. An upload runs on the collection thread (the handler set
 * by VDRTraceManager) when the database reaches its threshold, and at least once per report
 * interval. A pass takes a batch of records out of the database, sends them as one TraceInfo and,
 * on failure, puts them back and remembers the failure time; no pass runs within an hour of a
 * failure. The server address comes from the "upload_url" param of the
 * "vdrsdk_trace_upload_params" toggle; without one nothing is sent.
 */
class UploadManager {

    private static final long RETRY_AFTER_FAIL_MS = 3600000L;
    private static final int BATCH_SIZE = 1000;

    private static volatile UploadManager instance;

    final Context context;
    Handler handler;
    volatile boolean uploading;
    private long reportInterval;

    final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            try {
                uploadBatch();
            } finally {
                uploading = false;
            }
        }
    };

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            upload();
            scheduleReport();
        }
    };

    private UploadManager(Context context) {
        this.context = context;
    }

    static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    final synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Uploads at least once per interval (ms) from now on, on the collection thread.
     */
    final synchronized void setReportInterval(long interval) {
        this.reportInterval = interval;
        scheduleReport();
    }

    private synchronized void scheduleReport() {
        if (handler != null && reportInterval > 0) {
            handler.removeCallbacks(reportTask);
            handler.postDelayed(reportTask, reportInterval);
        }
    }

    /**
     * Posts one upload pass unless one is pending, there is no collection thread, or the last
     * failure is less than an hour old.
     */
    final synchronized void upload() {
        if (handler == null || uploading) {
            return;
        }
        long lastFail = VDRTraceManager.getInstance(context).getLastUploadFailTs();
        if (System.currentTimeMillis() - lastFail < RETRY_AFTER_FAIL_MS) {
            return;
        }
        uploading = true;
        handler.post(uploadTask);
    }

    private void uploadBatch() {
        DBHandler dbHandler = DBHandler.getInstance(context);
        ArrayList<DBHandler.DataWrapper> records = dbHandler.fetchAndDelete(BATCH_SIZE);
        if (records == null || records.isEmpty()) {
            return;
        }
        byte[] data = dbHandler.buildTraceInfo(records);
        VDRTraceManager traceManager = VDRTraceManager.getInstance(context);
        boolean sent = post(data);
        countAttempt(traceManager, sent);
        if (!sent) {
            traceManager.setLastUploadFailTs(System.currentTimeMillis());
            dbHandler.insertBatch(records);
        }
    }

    /** Keeps the "total-failTimes" upload counters of VDRTraceManager. */
    private static void countAttempt(VDRTraceManager traceManager, boolean sent) {
        long total = 0;
        long fails = 0;
        String[] counts = traceManager.getTotalSucsFailTimes().split("-");
        try {
            total = Long.parseLong(counts[0]);
            fails = counts.length > 1 ? Long.parseLong(counts[1]) : 0;
        } catch (NumberFormatException ignore) {
        }
        traceManager.setTotalSucsFailTimes(total + 1, sent ? fails : fails + 1);
    }

    private static String getUploadUrl() {
        IToggle toggle = Apollo.a("vdrsdk_trace_upload_params");
        if (!toggle.b()) {
            return null;
        }
        try {
            return toggle.c().a("upload_url", "");
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the server answered 200. */
    private static boolean post(byte[] data) {
        String url = getUploadUrl();
        if (data == null || url == null || url.isEmpty()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
