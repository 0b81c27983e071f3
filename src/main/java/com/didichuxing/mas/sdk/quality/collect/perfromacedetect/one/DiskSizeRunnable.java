/*
 * Posted by OnePerformanceDetect to the main looper after the configured disk delay; when run it
 * registers a DiskSizeIdleHandler on the current thread's queue, so the disk report waits further
 * until that queue is idle. DiskSizeThread later reads its fields through the handler.
 */
package com.didichuxing.mas.sdk.quality.collect.perfromacedetect.one;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.didichuxing.mas.sdk.quality.report.utils.OLog;

class DiskSizeRunnable implements Runnable {

    final Application application;
    final OnePerformanceDetect detect;

    DiskSizeRunnable(OnePerformanceDetect detect, Application application) {
        this.detect = detect;
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            OLog.d("initReportAppDataSize run");
            MessageQueue queue = Looper.myQueue();
            queue.addIdleHandler(new DiskSizeIdleHandler(this));
        } catch (Throwable e) {
        }
    }
}
