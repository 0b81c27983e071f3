/*
 * Holds a fixed 100-slot array with head and tail indexes. clear resets both indexes to zero and
 * nulls every slot.
 */
package com.didi.map.overlay;

public class ObjectPool<E> {
    private int size = 100;
    private volatile Object[] items = new Object[100];
    private volatile int head = 0;
    private volatile int tail = 0;

    public ObjectPool(int sz) {
    }

    private void reset() {
        this.head = 0;
        this.tail = 0;
    }

    public final void clear() {
        reset();
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = null;
        }
    }
}
