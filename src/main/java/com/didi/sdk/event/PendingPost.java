/*
 * A linked-list node that pairs an event with its target subscription. obtain reuses the last node
 * in the shared static pool when the pool is non-empty, and otherwise allocates a new node.
 */
package com.didi.sdk.event;

import java.util.ArrayList;

final class PendingPost {
    public final static ArrayList<PendingPost> pool = new ArrayList<>();

    public Event event;
    public Subscription subscription;
    public PendingPost next;

    public PendingPost() {}

    public static PendingPost obtain(Subscription subscription, Event event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // reuse one from the pool
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        PendingPost pendingPost = new PendingPost();
        pendingPost.event = event;
        pendingPost.subscription = subscription;
        return pendingPost;
    }

}
