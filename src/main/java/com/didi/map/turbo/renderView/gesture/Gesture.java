/*
 * Keeps a small, lock-guarded free list of reusable gesture records, each holding a position, a
 * type code and an optional float value. obtain or obtainWithAttach takes an instance from the
 * list, or allocates one if the list is empty, and resets every field. recycle pushes the instance
 * back while the list holds fewer than five. GestureEvent turns a record into JSON through the
 * shared Gson instance.
 */
package com.didi.map.turbo.renderView.gesture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

public final class Gesture {
    /**
     * Values stored in type that say which touch action or recognized gesture a record carries.
     */
    public static final int MOTION_ACTION_CANCLE = 3;
    public static final int MOTION_ACTION_DOWN = 0;
    public static final int MOTION_ACTION_MOVE = 2;
    public static final int MOTION_ACTION_POINTER_DOWN = 5;
    public static final int MOTION_ACTION_POINTER_UP = 6;
    public static final int MOTION_ACTION_UP = 1;
    public static final int MOTION_DOUBLE_FINGER_TAP = 36;
    public static final int MOTION_DOUBLE_TAP = 23;
    public static final int MOTION_DOUBLE_TAP_DOWN = 33;
    public static final int MOTION_DOUBLE_TAP_MOVE = 35;
    public static final int MOTION_DOUBLE_TAP_UP = 34;
    public static final int MOTION_DOUBLE_TAP_ZOOMIN = 32;
    public static final int MOTION_FLING = 19;
    public static final int MOTION_LONG_CLICK = 18;
    public static final int MOTION_ROTATE_END = 37;
    public static final int MOTION_ROTATE_MOVE = 21;
    public static final int MOTION_SCALE_END = 38;
    public static final int MOTION_SCALE_MOVE = 22;
    public static final int MOTION_SCROLL = 8;
    public static final int MOTION_SINGLE_CLICK = 17;
    public static final int MOTION_SKEW_MOVE = 20;
    /**
     * Guards sPool and poolSize together, so the list head and its count always change as one
     * step.
     */
    @NonNull
    public static final Object POOL_LOCK = new Object();

    /**
     * Head of the free list, which is linked through next.
     */
    @Nullable
    public static Gesture sPool;
    public static int poolSize;
    public static Gson gson = new Gson();
    public Float attach;
    @Nullable
    public Gesture next;
    /**
     * True only while the instance sits in the free list, so a second recycle cannot push it again
     * and make it link to itself.
     */
    public boolean pooled;
    public int type;
    public float x;
    public float y;

    /**
     * Takes a gesture from the recycle pool, or creates one when the pool is empty.
     */
    @NonNull
    public static Gesture acquire() {
        synchronized (POOL_LOCK) {
            if (sPool != null) {
                Gesture m = sPool;
                sPool = sPool.next;
                poolSize--;
                return m;
            }
        }
        // Allocation happens outside the lock, so an empty pool does not block other threads.
        return new Gesture();
    }


    /**
     * Clears next and pooled as well as the data fields, so the instance is detached from the list
     * and recycle will accept it again.
     */
    @NonNull
    public static Gesture obtain(float x, float y, int type) {
        Gesture m = acquire();
        m.next = null;
        m.x = x;
        m.y = y;
        m.type = type;
        m.pooled = false;
        m.attach = null;
        return m;
    }

    public static Gesture obtainWithAttach(float x, float y, int type, Float attach) {
        Gesture m = acquire();
        m.next = null;
        m.x = x;
        m.y = y;
        m.type = type;
        m.pooled = false;
        m.attach = attach;
        return m;
    }


    /**
     * Returns this gesture to the pool, which holds at most five instances.
     */
    public final void recycle() {
        if (pooled) {
            return;
        }
        synchronized (POOL_LOCK) {
            // Once five instances are pooled, a further recycle leaves the instance unpooled for
            // the garbage collector.
            if (poolSize < 5) {
                poolSize++;
                next = sPool;
                sPool = this;
                pooled = true;
            }
        }
    }

    public Object getAttach() {
        return attach;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public static class GestureEvent {
        public Object attach;
        public int type;
        public float x;
        public float y;
        /**
         * Copies only the four data fields, so the pool links are not serialized. For example, a
         * record at (10, 20) with type 17 and no attach gives type 17, x 10.0 and y 20.0, and Gson
         * leaves out the null attach by default.
         */
        public static String fromGesture(Gesture gesture) {
            GestureEvent gestureEvent = new GestureEvent();
            gestureEvent.type = gesture.getType();
            gestureEvent.x = gesture.getX();
            gestureEvent.y = gesture.getY();
            gestureEvent.attach = gesture.getAttach();
            return gson.toJson(gestureEvent);
        }
    }

}
