/*
 * A first-in, first-out queue of PendingPost nodes linked through next. Every method locks on the
 * queue, and enqueue wakes threads waiting on it.
 */
package com.didi.sdk.event;

final class PendingPostQueue {
    public PendingPost head;
    public PendingPost tail;

    public PendingPostQueue() {}

    public final synchronized void enqueue(PendingPost pendingPost) {
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            // Head and tail must be both null or both set. A set head with no tail breaks that
            // rule, so the queue refuses to continue.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    public final synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }
}
