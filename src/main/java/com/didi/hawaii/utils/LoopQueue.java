package com.didi.hawaii.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Bounded FIFO that drops the oldest item when full. a() clears, b() returns a snapshot. */
public class LoopQueue<T> {
    private final int capacity;
    private final ArrayDeque<T> items;

    public LoopQueue(int capacity) {
        this.capacity = Math.max(1, capacity);
        this.items = new ArrayDeque<>(this.capacity);
    }

    public synchronized void add(T item) {
        if (items.size() >= capacity) items.pollFirst();
        items.addLast(item);
    }

    public synchronized void a() {
        items.clear();
    }

    public synchronized List<T> b() {
        return new ArrayList<>(items);
    }

    public synchronized int size() {
        return items.size();
    }
}
