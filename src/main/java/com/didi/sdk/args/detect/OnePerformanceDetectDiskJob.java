/*
 * Passes the disk settings, read from detect.config when the job runs, to
 * StorageCollector.reportAppDataSizeDetail on an IO thread. The threshold is scaled by 1024 ×
 * 1024, so 1024 becomes 1,073,741,824.
 */
package com.didi.sdk.args.detect;

import com.didi.sdk.args.detect.utils.StorageCollector;

class OnePerformanceDetectDiskJob implements Runnable {
    public final OnePerformanceDetectDiskIdleHandler idleHandler;

    public OnePerformanceDetectDiskJob(OnePerformanceDetectDiskIdleHandler idle_handler) {
        this.idleHandler = idle_handler;
    }

    @Override
    public final void run() {
        StorageCollector.reportAppDataSizeDetail(
                idleHandler.task.application,
                idleHandler.task.detect.config.appDiskFileTopNum,
                idleHandler.task.detect.config.appDiskDirTopNum,
                idleHandler.task.detect.config.appDiskFrequency,
                idleHandler.task.detect.config.appDiskTopThreshold * 1024L * 1024
        );
    }
}
