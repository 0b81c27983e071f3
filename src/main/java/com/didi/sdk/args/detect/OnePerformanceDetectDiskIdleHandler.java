/*
 * Idle handler that, at the next idle moment, submits an OnePerformanceDetectDiskJob as an IO job,
 * swallowing any submission failure, and removes itself by returning false.
 */
package com.didi.sdk.args.detect;

import android.os.MessageQueue;

import com.didi.sdk.the_one_executors.TheOneExecutors;
import com.didi.sdk.the_one_executors.job.Job;

class OnePerformanceDetectDiskIdleHandler implements MessageQueue.IdleHandler {
    public final OnePerformanceDetectDiskTask task;

    public OnePerformanceDetectDiskIdleHandler(OnePerformanceDetectDiskTask task) {
        this.task = task;
    }

    @Override
    public final boolean queueIdle() {
        try {
            TheOneExecutors.executeIOJob(new Job(new OnePerformanceDetectDiskJob(this)));
        } catch (Throwable th) {
        }
        return false;
    }
}
