package com.didi.map.sctxcommonlib.logger;

import android.os.Handler;
import android.os.Looper;

// Drops pending work and stops the current thread's looper.
final class LoggerHelper$1 implements Runnable {
    Handler handler;

    @Override
    public final void run() {
        handler.removeCallbacksAndMessages(null);
        // myLooper() is null on a thread without a looper, so this must run on one.
        Looper.myLooper().quit();
    }
}
