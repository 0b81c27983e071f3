/*
 * Assigns small positive integer indices to keys and keeps them in a WeakHashMap, so an index is
 * freed by release or once its key is garbage-collected; all three methods lock on the instance.
 */
package com.zenvinia.onecar.base;

import java.util.Map;
import java.util.WeakHashMap;

class IndexAllocator<K> {
    private WeakHashMap<K, Integer> indexMap;

    IndexAllocator() {
        indexMap = new WeakHashMap<>();
    }

    public final synchronized int allocate(K key, int start, int limit) {
        if (key == null) return -1;

        // A key that already holds an index gets the same index back.
        if (indexMap.containsKey(key)) {
            Integer index = indexMap.get(key);
            if (index != null) return index;
            else indexMap.remove(key);
        }

        // The lowest free index from 1 to limit - 1 wins: with 1 and 3 taken and a limit of 5, the
        // key gets 2; if all are taken, the result is -1.
        for (int i = 1; i < limit; i++) {
            if (!indexMap.containsValue(i)) {
                indexMap.put(key, i);
                return i;
            }
        }
        return -1;
    }

    public final synchronized K getKeyByIndex(int index) {
        if (!indexMap.containsValue(index)) return null;
        for (Map.Entry<K, Integer> entry : indexMap.entrySet()) {
            Integer value = entry.getValue();
            if (value != null && value == index) {
                return entry.getKey();
            }
        }
        return null;
    }

    public final synchronized void release(K key) {
        if (key == null) return;
        indexMap.remove(key);
    }
}
