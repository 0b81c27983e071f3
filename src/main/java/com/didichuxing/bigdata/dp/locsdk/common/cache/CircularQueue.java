/*
 * Bounded FIFO that drops its oldest element when full; dequeue rotates instead of removing, so
 * repeated dequeues cycle through the stored elements.
 */
package com.didichuxing.bigdata.dp.locsdk.common.cache;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CircularQueue<T> {
    public final ConcurrentLinkedQueue<T> queue;
    public final int capacity;
    public CircularQueue(int capacity) {
        this.capacity = capacity;
        this.queue = new ConcurrentLinkedQueue<>();
    }
    // 入队
    public synchronized void enqueue(T element) {
        if (isFull()) {
            queue.poll(); // 队列满，将队头元素移除
        }
        queue.offer(element); // 将元素添加到队尾

    }
    // 出队
    public synchronized T dequeue() {
        T element = queue.poll(); // 移除并返回队头元素
        if (element != null) {
            queue.offer(element); // 将元素重新放回队尾
        }
        return element;
    }
    // 判断是否为空
    public boolean isEmpty() {
        return queue.isEmpty();
    }
    // 判断是否满
    public boolean isFull() {
        return queue.size() >= capacity;
    }
}
