/*
 * Drains its PendingPostQueue on a background thread, delivering posts through the dispatcher in
 * arrival order. It stops once the queue stays empty for about a second. The executing flag is
 * reset on every exit.
 */
package com.didi.sdk.event;

import com.didi.sdk.apm.SystemUtils;

/**
 * Posts events in background.
 */
final class BackgroundPoster implements Runnable {

    public final PendingPostQueue queue;

    public final EventDispatcherImpl dispatcher;

    public volatile boolean executing;

    public BackgroundPoster(EventDispatcherImpl dispatcher) {
        this.dispatcher = dispatcher;
        queue = new PendingPostQueue();
    }

    @Override
    public final void run() {
        try {
            while (true) {
                PendingPost pendingPost;
                // Wait up to one second for a post to arrive
                synchronized (queue) {
                    if (queue.head == null) {
                        // wait releases the queue's lock. Enqueue's notifyAll wakes it early;
                        // otherwise, after 1000 ms, poll returns null.
                        queue.wait(1000);
                    }
                    pendingPost = queue.poll();
                }
                if (pendingPost == null) {
                    // The final poll and the reset of executing share the poster's lock, so they
                    // happen as one step for any other code synchronized on this poster.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            executing = false;
                            return;
                        }
                    }
                }
                dispatcher.invokeSubscriber(pendingPost);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop after a log entry, and any posts still queued stay in the
            // queue.
            SystemUtils.log(5, "Event", Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            executing = false;
        }
    }

}
