package com.didichuxing.mas.sdk.quality.report.utils;

import java.util.concurrent.LinkedBlockingDeque;

/** A deque holding at most limit items: adding to a full one drops the oldest first. */
public class BoundedLinkedQueue<E> extends LinkedBlockingDeque<E> {
    private final int limit;

    public BoundedLinkedQueue(int limit) {
        super();
        this.limit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        while (size() >= limit && size() > 0) {
            pollFirst();
        }
        return super.add(e);
    }
}
