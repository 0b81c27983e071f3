/*
 * Decides whether a heading has stayed within a narrow arc over a recent time window.
 * updateOrientationX throttles samples to at most one per minIntervalMillis, normalizes each to
 * 0..360 and appends it with a timestamp. isStable drops samples older than the window, finds the
 * smallest arc that holds all remaining angles, and compares its width with stableThreshold. Both
 * methods change the shared list, so both take the write lock.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OrientationStableChecker {

    public final int stableThreshold;
    public final int windowMillis;
    public final int minIntervalMillis;
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final LinkedList<Orientation> orientations = new LinkedList<Orientation>();
    public float effectiveSpan;
    public long lastUpdateTime;

    public OrientationStableChecker(int stableThreshold, int windowSeconds, int hertz) {
        this.stableThreshold = stableThreshold;
        this.windowMillis = windowSeconds * 1000;
        // hertz must be positive: 0 throws ArithmeticException. Above 1000, the integer division
        // gives 0, so no sample is throttled.
        this.minIntervalMillis = 1000 / hertz;
    }

    // 调用此函数来更新角度
    public void updateOrientationX(float orientation) {
        long now = System.currentTimeMillis();
        // Check if update is allowed
        if (now - lastUpdateTime < minIntervalMillis) {
            return;
        }
        lastUpdateTime = now;

        // Float remainder keeps the sign, so -30 stays -30 here and then becomes 330.
        orientation = orientation % 360;
        if (orientation < 0) {
            orientation += 360;
        }

        final Lock writeLock = rwLock.writeLock();
        try {
            writeLock.lock();
            evictExpired();
            Orientation orientationObj = new Orientation();
            orientationObj.angle = orientation;
            orientationObj.timestamp = System.currentTimeMillis();
            orientations.add(orientationObj);
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * Relies on the list being in timestamp order, which holds because samples are only appended;
     * it stops at the first sample still inside the window. Callers must hold the write lock.
     */
    public final void evictExpired() {
        long now = System.currentTimeMillis() - windowMillis;
        Iterator<Orientation> iterator = orientations.iterator();
        while (iterator.hasNext()) {
            Orientation next = iterator.next();
            if (next.timestamp < now) {
                iterator.remove();
            } else {
                break;
            }
        }
    }

    // 调用此函数来判断是否稳定
    public boolean isStable() {
        final Lock writeLock = rwLock.writeLock();
        int size;
        List<Float> effectiveOrientation;
        try {
            writeLock.lock();
            evictExpired();

            size = orientations.size();
            if (size == 0) {
                return false;
            }
            effectiveOrientation = new ArrayList<Float>(size);
            Iterator<Orientation> iterator = orientations.iterator();
            while (iterator.hasNext()) {
                effectiveOrientation.add(iterator.next().angle);
            }

        } finally {
            writeLock.unlock();
        }
        // Sorts the copied angles outside the lock.
        Collections.sort(effectiveOrientation);

        // The smallest arc that covers all angles is 360 minus the largest gap between neighbours,
        // counting the gap that wraps past 0. Example: angles 10 and 350 have an inner gap of 340
        // and a wrap gap of 20, so the span is 20. A single sample gives span 0 and counts as
        // stable.
        float maxDistance = 0f;
        for (int i = 1; i < size; i++) {
            float distance = effectiveOrientation.get(i) - effectiveOrientation.get(i - 1);
            maxDistance = Math.max(distance, maxDistance);
        }

        float maxDistanceEnd = 360f - (effectiveOrientation.get(size - 1) - effectiveOrientation.get(0));

        float diff = Math.max(maxDistanceEnd, maxDistance);
        effectiveSpan = 360 - diff;
        return effectiveSpan <= stableThreshold;
    }

    public final String describe() {
        return "effectiveSpan:" + effectiveSpan + " : " + stableThreshold;
    }

    public static class Orientation {
        public float angle;
        public long timestamp;
    }

}
