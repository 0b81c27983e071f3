/*
 * Delivers queued posts on the thread of the given Looper. Each handled message drains the queue,
 * but once 10 ms of deliveries have passed it sends itself a fresh message and returns, so other
 * messages on that looper can run in between.
 */
package com.didi.sdk.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class HandlerPoster extends Handler {

    public final PendingPostQueue queue;
    public final int maxMillisInSlice;
    public final EventDispatcherImpl dispatcher;

    public boolean active;

    public HandlerPoster(EventDispatcherImpl dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
        maxMillisInSlice = 10;
        queue = new PendingPostQueue();
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost e = queue.poll();
                if (e == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        e = queue.poll();
                        if (e == null) {
                            return;
                        }
                    }
                }
                dispatcher.invokeSubscriber(e);
                // For example, if delivery started at 100 ms uptime and a post finishes at 112,
                // the elapsed 12 ms is at least 10, so the slice ends even if posts remain.
                long timeInMethod = SystemClock.uptimeMillis() - started;
                if (timeInMethod >= maxMillisInSlice) {
                    if (!sendMessage(obtainMessage())) {
                        // sendMessage returns false when the looper is quitting, and the remaining
                        // posts could then never be delivered.
                        throw new StoreException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // active stays true only when a follow-up message was queued. Every other exit,
            // including an exception thrown by a subscriber, leaves it false.
            active = rescheduled;
        }
    }

}
