/*
 * Runs on the main looper after appDiskDelayTime seconds and adds an
 * OnePerformanceDetectDiskIdleHandler to that thread's queue, so the disk report starts only once
 * the queue is idle.
 */
package com.didi.sdk.args.detect;

import android.app.Application;
import android.os.Looper;

class OnePerformanceDetectDiskTask implements Runnable {
    public final OnePerformanceDetect detect;
    public final Application application;

    public OnePerformanceDetectDiskTask(OnePerformanceDetect detect, Application application) {
        this.detect = detect;
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            Looper.myQueue().addIdleHandler(new OnePerformanceDetectDiskIdleHandler(this));
        } catch (Throwable th) {
        }
    }
}
