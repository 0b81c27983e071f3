/*
 * Runs the app data size report using the Application and config reached through the idle handler
 * and its runnable, passing the file and directory top counts, the frequency and the threshold
 * scaled by 1024 * 1024.
 */
package com.didichuxing.mas.sdk.quality.collect.perfromacedetect.one;

import android.app.Application;

import com.didi.sdk.args.detect.OnePerformanceConfig;
import com.didi.sdk.args.detect.utils.StorageCollector;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;

class DiskSizeThread extends ThreadTaskObject {

    final DiskSizeIdleHandler handler;

    DiskSizeThread(DiskSizeIdleHandler r) {
        this.handler = r;
    }

    @Override
    public final void run() {

        final DiskSizeRunnable runnable = handler.runnable;
        final Application app = runnable.application;
        final OnePerformanceConfig config = runnable.detect.config;

        // The long literal keeps the product in long arithmetic: a threshold of 2048 gives
        // 2,147,483,648, which would overflow int.
        StorageCollector.reportAppDataSizeDetail(
                app,
                config.appDiskFileTopNum,
                config.appDiskDirTopNum,
                config.appDiskFrequency,
                1024 * 1024L * config.appDiskTopThreshold);
    }
}
