/*
 * Idle handler that, at the next idle moment of its queue, submits an OnePerformanceDetectDepthJob
 * as an IO job and removes itself by returning false.
 */
package com.didi.sdk.args.detect;

import android.os.MessageQueue;

import com.didi.sdk.the_one_executors.TheOneExecutors;
import com.didi.sdk.the_one_executors.job.Job;

class OnePerformanceDetectDepthIdleHandler implements MessageQueue.IdleHandler {
    public final OnePerformanceDetectDepthTask task;

    public OnePerformanceDetectDepthIdleHandler(OnePerformanceDetectDepthTask task) {
        this.task = task;
    }

    @Override
    public final boolean queueIdle() {
        TheOneExecutors.executeIOJob(new Job(new OnePerformanceDetectDepthJob(this)));
        return false;
    }
}
