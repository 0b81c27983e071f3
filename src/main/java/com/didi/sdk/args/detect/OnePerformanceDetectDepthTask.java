/*
 * Runs on the main looper after the configured delay and adds an
 * OnePerformanceDetectDepthIdleHandler to that thread's queue, so the depth scan starts only once
 * the queue is idle.
 */
package com.didi.sdk.args.detect;

import android.app.Application;
import android.os.Looper;

class OnePerformanceDetectDepthTask implements Runnable {
    public final OnePerformanceDetect detect;
    public final Application application;

    public OnePerformanceDetectDepthTask(OnePerformanceDetect detect, Application application) {
        this.detect = detect;
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            Looper.myQueue().addIdleHandler(new OnePerformanceDetectDepthIdleHandler(this));
        } catch (Throwable th) {
        }
    }
}
