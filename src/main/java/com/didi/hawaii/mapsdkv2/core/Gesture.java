/*
 * Pooled gesture event carrying a screen point, a type and an optional target. obtain takes an
 * instance from a static linked free list, or allocates one when the list is empty, and recycle
 * pushes it back. Both work under poolLock, and the list holds at most five entries.
 */
package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Gesture {
    @NonNull
    public static final Object poolLock = new Object();
    @Nullable
    public static Gesture pool;
    public static int poolSize = 0;
    
    
    public float x;
    public float y;
    
    public int type;
    @Nullable public Object target;
    public GLOverlayView view;
    
    // for pool.
    @Nullable
    public Gesture next;
    public boolean recycled;
    
    @NonNull
    public static Gesture obtain(final float x, final float y, final int type, final Object target) {
        Gesture ret;
        synchronized (poolLock) {
            if (pool == null) {
                ret = new Gesture();
            } else {
                ret = pool;
                pool = ret.next;
                // poolSize is static, so this decrements the shared count even though it is
                // reached through an instance.
                ret.poolSize--;
            }
        }
        ret.next = null;
        ret.x = x;
        ret.y = y;
        ret.type = type;
        ret.target = target;
        ret.recycled = false;
        return ret;
    }
    
    public final void recycle() {
        // Without this flag, a second recycle would link the object to itself through next.
        if (recycled) { return; }
        synchronized (poolLock) {
            // When five are already pooled, the object is dropped and stays unmarked.
            if (poolSize < 5) {
                poolSize++;
                next = pool;
                target = null;
                view = null;
                pool = this;
                recycled = true;
            }
        }
    }
}
