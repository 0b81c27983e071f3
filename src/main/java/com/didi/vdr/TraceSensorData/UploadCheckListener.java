/*
 * Decides whether buffered trace records should be uploaded, using times kept in the
 * vdr_trace_sdk_pref shared preferences. When no earliest insert time is stored yet, it records
 * the current time, which starts the 24-hour age clock. It posts the upload manager's upload task
 * to its handler once there are enough records or they are old enough, and the last failure is old
 * enough. It then sets the uploading flag, so later checks don't post the task again.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

class UploadCheckListener implements DBHandler.DBListener {

    public final DBHandler dbHandler;

    public UploadCheckListener(DBHandler dbHandler) {
        this.dbHandler = dbHandler;
    }

    public final void checkUpload() {
        long insertTime = SystemUtils.getSharedPreferences(
                VDRTraceManager.getInstance(dbHandler.context).context, 0, "vdr_trace_sdk_pref")
                .getLong("earliest_insert_time", 0);
        // Zero means no time is stored yet. An already stored time is kept, so it stays the oldest
        // insert time.
        if (insertTime == 0) {
            VDRTraceManager traceManager = VDRTraceManager.getInstance(dbHandler.context);
            long currenttime = System.currentTimeMillis();
            SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(
                    traceManager.context, 0, "vdr_trace_sdk_pref");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("earliest_insert_time", currenttime);
            editor.apply();
        }
        final UploadManager uploadManager = UploadManager.getInstance(dbHandler.context);
        Context context = uploadManager.context;
        VDRTraceManager traceManager = VDRTraceManager.getInstance(context);
        long frontsize = DBHandler.getInstance(context).getCount();
        if (frontsize != -1) {
            long delta = System.currentTimeMillis() - SystemUtils.getSharedPreferences(
                    traceManager.context, 0, "vdr_trace_sdk_pref").getLong("last_upload_fail_ts", 0);
            long deltataken = System.currentTimeMillis() - SystemUtils.getSharedPreferences(
                    traceManager.context, 0, "vdr_trace_sdk_pref").getLong("earliest_insert_time", 0);
            //check if meet union upload condition:
            // 1st: record count at least 1000 || earliest record inserted at least 24 hours ago
            // 2nd: last failure at least 60 minutes ago
            if (((frontsize >= 1000) || (deltataken >= (((long)60 * 60 * 24) * 1000)))
                    && (delta / 1000 >= 3600) && (uploadManager.handler != null)) {
                // For example, 1200 rows and a failure two hours ago pass, since 7200 s is at
                // least 3600 s. With no stored failure time, the delta equals the current epoch
                // time, so that test passes.
                if (!uploadManager.uploading) {
                    uploadManager.handler.post(uploadManager.uploadTask);
                    uploadManager.uploading = true;
                }
            }
        }
    }
}
