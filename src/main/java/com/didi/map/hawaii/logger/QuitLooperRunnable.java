/*
 * When run on a worker looper, it drops the handler's pending callbacks and messages, then quits
 * the looper of the thread it runs on; handler must be set before it runs.
 */
package com.didi.map.hawaii.logger;

import android.os.Handler;
import android.os.Looper;

final class QuitLooperRunnable implements Runnable {
    Handler handler;

    @Override
    public void run() {
        handler.removeCallbacksAndMessages(null);
        Looper.myLooper().quit();
    }

}
