/*
 * Immutable snapshot of the vehicle's progress toward one destination, copied from a native route
 * guidance info struct.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGDIInfo_t;

public class RouteGuidanceDestinationInfo {

    public final int destinationIndex;

    public final int distanceToTarget; // 到目的地的距离

    public final int timeToTarget; // 到目的地的时间

    /**
     * Shared sentinel whose three fields are all -1.
     */
    public static final RouteGuidanceDestinationInfo INVALID = new RouteGuidanceDestinationInfo(-1, -1, -1);

    public RouteGuidanceDestinationInfo(int destinationIndex, int distanceToTarget, int timeToTarget) {
        this.destinationIndex = destinationIndex;
        this.distanceToTarget = distanceToTarget;
        this.timeToTarget = timeToTarget;
    }

    /**
     * Reads the destination number from the nested destination struct, and the distance and time
     * directly from diInfo; diInfo must not be null.
     */
    public static RouteGuidanceDestinationInfo fromSwigRGDIInfo(RGDIInfo_t diInfo) {
        int destinationIndex = diInfo.getInfoDIDest().getDestNo();
        int distanceToTarget = diInfo.getDistanceOfVehicleToTarget();
        int timeToTarget = diInfo.getTimeOfVehicleToTarget();
        return new RouteGuidanceDestinationInfo(destinationIndex, distanceToTarget, timeToTarget);
    }

    @Override
    public String toString() {
        return "[DestinationInfo: index=" + destinationIndex +
                ", distance=" + distanceToTarget + ", time=" + timeToTarget + "]";
    }
}
