/*
 * Clears all pending messages on handler, then quits the current thread's Looper, so it must run
 * on a Looper thread.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.logger;

import android.os.Handler;
import android.os.Looper;

final class LoggerHelper$1 implements Runnable{
    Handler handler;

    @Override
    public void run() {
        this.handler.removeCallbacksAndMessages(null);
        Looper.myLooper().quit();
    }
}
