/*
 * Holds items in a LinkedList behind methods synchronized on the HttpResponseQueue instance, so
 * checks and head removal from different threads do not interleave.
 */
package com.zenvinia.travel.psnger.core.poll;

import java.util.Collection;
import java.util.LinkedList;

public class HttpResponseQueue<E> {
    public final LinkedList queue = new LinkedList();

    public final synchronized boolean contains(E e) {
        Collection collection = this.queue;
        if (collection != null && !collection.isEmpty()) {
            return this.queue.contains(e);
        }
        return false;
    }

    public final synchronized boolean isEmpty() {
        Collection collection = this.queue;
        if (collection != null) {
            return collection.isEmpty();
        }
        return true;
    }

    public final synchronized void removeHead() {
        Collection collection = this.queue;
        if (collection != null && !collection.isEmpty()) {
            // Removes the first element; on an empty queue the call does nothing.
            this.queue.poll();
        }
    }

}
