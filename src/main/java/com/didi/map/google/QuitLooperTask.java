/*
 * Drops every pending callback and message on the handler field, then stops the looper of the
 * thread running this task, so it must run on a looper thread with handler set.
 */
package com.didi.map.google;

import android.os.Handler;
import android.os.Looper;

final class QuitLooperTask implements Runnable {
    Handler handler;

    @Override
    public final void run() {
        handler.removeCallbacksAndMessages(null);
        Looper.myLooper().quit();
    }
}
