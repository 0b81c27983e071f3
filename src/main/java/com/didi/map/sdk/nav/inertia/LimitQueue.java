/*
 * Declares a generic queue whose toString throws NullPointerException on every call.
 */
package com.didi.map.sdk.nav.inertia;

/**
 * 固定大小的队列
 */
public class LimitQueue<E> {

    @Override
    public final String toString() {
        throw null;
    }
}
