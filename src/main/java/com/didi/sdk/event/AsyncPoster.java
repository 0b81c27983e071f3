/*
 * Delivers exactly one queued post per run call. Each run takes the head of this poster's own
 * PendingPostQueue and passes it to the dispatcher. A run that finds the queue empty throws
 * IllegalStateException, so each run has to be matched by one enqueued post.
 */
package com.didi.sdk.event;

/**
 * Posts events in background.
 */
class AsyncPoster implements Runnable {

    public final PendingPostQueue queue;
    public final EventDispatcherImpl dispatcher;

    public AsyncPoster(EventDispatcherImpl dispatcher) {
        this.dispatcher = dispatcher;
        queue = new PendingPostQueue();
    }

    @Override
    public final void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        dispatcher.invokeSubscriber(pendingPost);
    }
}
