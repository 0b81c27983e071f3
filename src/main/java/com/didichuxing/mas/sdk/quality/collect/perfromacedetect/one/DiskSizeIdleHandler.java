/*
 * Idle callback that starts a DiskSizeThread the first time the looper's queue has no pending
 * work; returning false unregisters it, so this happens once per registration, and errors while
 * starting are swallowed.
 */
package com.didichuxing.mas.sdk.quality.collect.perfromacedetect.one;

import android.os.MessageQueue;

import com.didichuxing.mas.sdk.quality.report.utils.OLog;

class DiskSizeIdleHandler implements MessageQueue.IdleHandler {

    final DiskSizeRunnable runnable;

    DiskSizeIdleHandler(DiskSizeRunnable r) {
        this.runnable = r;
    }

    @Override
    public final boolean queueIdle() {
        try {
            OLog.d("initReportAppDataSize Idle");
            DiskSizeThread th = new DiskSizeThread(this);
            th.start();
        } catch (Throwable e) {
        }
        return false;
    }
}
