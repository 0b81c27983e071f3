/*
 * Tracks progress along one route. It keeps an InnerDestinationState for the final destination and
 * one per pass point in a map keyed by pass point index, plus the index of the last passed point,
 * a flag set by the first successful update, and the time of the latest update. Each state holds
 * the remaining time in seconds and the remaining distance; Integer.MIN_VALUE in either field
 * marks it arrived, after which its getters report 0. Route builds this in its constructor and
 * changes it through its own update methods.
 */
package com.didi.hawiinav.route.data;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.didi.hawaii.utils.HWSystem;

import java.util.HashMap;

public final class RouteState {
    public final Route route;

    public boolean updated;
    public long lastUpdateTimestamp;
    @NonNull
    public final InnerDestinationState destinationState;
    @SuppressLint("UseSparseArrays")
    public final HashMap<Integer, InnerDestinationState> passPointStates = new HashMap<>();

    /**
     * Volatile, so a write made on one thread is visible to readers on others; -1 means no pass
     * point has been passed yet.
     */
    volatile public int passedPointIndex = -1;

    /**
     * Seeds the destination with etaTimeSecond when that is positive, and otherwise with time
     * converted from minutes to seconds, so 15 minutes gives 900; destinationIndex -1 sets it
     * apart from pass point states.
     */
    public RouteState(Route route) {
        this.route = route;
        int toArrivalTime = route.etaTimeSecond;
        if (toArrivalTime > 0) {
            destinationState = new InnerDestinationState(-1, toArrivalTime, route.distance);
        } else {
            destinationState = new InnerDestinationState(-1, route.time * 60, route.distance);
        }
    }

    public boolean hasUpdated() {
        return updated;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Returns false when no state exists for the key or that state is already arrived. Otherwise
     * it stores the new values, sets updated and stamps the time.
     */
    public final boolean updatePassPoint(int passPointIndex, int timeToArrival, int distanceToArrival) {
        InnerDestinationState s = passPointStates.get(passPointIndex);
        if (s != null && !s.isArrived()) {
            if (!updated) {
                updated = true;
            }
            lastUpdateTimestamp = HWSystem.currentTime();
            s.distanceToTarget = distanceToArrival;
            s.timeToTarget = timeToArrival;
            return true;
        }
        return false;
    }

    public InnerDestinationState getDestinationState() {
        return destinationState;
    }

    public InnerDestinationState getPassPointState(int passPointIndex) {
        return passPointStates.get(passPointIndex);
    }

    public static class InnerDestinationState {

        public final int destinationIndex;
        public int timeToTarget;
        public int distanceToTarget;

        public InnerDestinationState(int destinationIndex, int timeToTarget, int distanceToTarget) {
            this.destinationIndex = destinationIndex;
            this.timeToTarget = timeToTarget;
            this.distanceToTarget = distanceToTarget;
        }

        public int getDestinationIndex() {
            return destinationIndex;
        }

        public int getDistanceToTarget() {
            if (isArrived()) {
                return 0;
            }
            return distanceToTarget;
        }

        public int getTimeToTarget() {
            if (isArrived()) {
                return 0;
            }
            return timeToTarget;
        }

        /**
         * Either field at Integer.MIN_VALUE counts as arrived, so a real estimate must never take
         * that value.
         */
        public boolean isArrived() {
            return timeToTarget == Integer.MIN_VALUE || distanceToTarget == Integer.MIN_VALUE;
        }

        /**
         * Leaves destinationIndex unchanged; passing ordinary values clears an earlier arrival
         * mark.
         */
        public void reset(int timeToTarget, int distanceToTarget) {
            this.timeToTarget = timeToTarget;
            this.distanceToTarget = distanceToTarget;
        }
    }
}
