package com.didi.security.diaudio.behavior;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps the last maxSize items added; adding more drops the oldest. */
public class FixedSizeQueue<T> {
    private final int maxSize;
    private final ArrayDeque<T> deque = new ArrayDeque<>();

    public FixedSizeQueue(int maxSize) {
        this.maxSize = Math.max(1, maxSize);
    }

    public synchronized void add(T item) {
        if (deque.size() >= maxSize) {
            deque.pollFirst();
        }
        deque.addLast(item);
    }

    /** A copy of the items, oldest first. */
    public synchronized Deque<T> getDeque() {
        return new ArrayDeque<>(deque);
    }

    public synchronized void clear() {
        deque.clear();
    }

    public synchronized int size() {
        return deque.size();
    }
}
