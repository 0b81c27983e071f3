/*
 * Runs the SDK's background upload loop on a single thread created and started by the first
 * getInstance call. run initializes RecordStorage, waits 15 seconds once, then calls
 * UploadStrategy.upload repeatedly, sleeping uploadIntervalMillis between rounds unless debugMode
 * is set. A failed round logs the exception message and sleeps just like a successful one.
 * requestStop ends the loop only when no upload is in progress, as shown by the static uploading
 * flag.
 */
package com.didichuxing.mas.sdk.quality.report.backend;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.record.RecordStorage;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;

public class BackendThread extends Thread {


    /**
     * the volatile modifier guarantee will not appear in inconsistent states
     * between thread
     */
    private volatile boolean stopped = false;

    /**
     * Static and volatile so requestStop, running on another thread, sees an upload in progress;
     * both the success and the exception paths clear it.
     */
    private static volatile boolean uploading = false;
    /**
     * Static, so the initial 15-second wait happens only once per process.
     */
    private static boolean firstRun = true;

    private BackendThread() {
        setName("MAS.BackThread");
        SystemUtils.a(this, 1);
        // Starting here means the holder's class initialization both creates and starts the
        // thread, so one getInstance call is enough to begin uploading.
        start();
    }

    public static BackendThread getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {

        private static final BackendThread instance = new BackendThread();
    }

    public final void requestStop() {
        // A stop request that arrives mid-upload is ignored and not remembered.
        if (uploading) {
            return;
        }

        stopped = true;
        // If this interrupts the first wait, the catch clears firstRun and one upload round still
        // runs before stopped is checked again.
        interrupt();
    }


    public final void resumeUpload() {
    }

    @Override
    public void run() {
        RecordStorage.init(false);
        while (!stopped) {
            if (firstRun) {
                try {
                    sleep(15000L);
                    firstRun = false;
                } catch (InterruptedException e) {
                    firstRun = false;
                }
            }

            if (MASConfig.debugMode || !firstRun) {
                uploading = true;
                //上传的任务
                try {
                    UploadStrategy.upload();
                    uploading = false;
                    // In debugMode the loop goes straight back to the next upload with no pause.
                    if (!MASConfig.debugMode) {
                        try {
                            sleep(MASConfig.uploadIntervalMillis);
                        } catch (InterruptedException e) {
                        }
                    }
                } catch (Exception e) {
                    uploading = false;
                    // A null exception message is logged as an empty string.
                    OLog.e("async upload failed:" + (e.getMessage() == null ? "" : e.getMessage()));
                    if (!MASConfig.debugMode) {
                        try {
                            sleep(MASConfig.uploadIntervalMillis);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        }
    }
}
