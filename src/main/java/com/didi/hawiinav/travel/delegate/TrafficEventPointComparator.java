/*
 * Wraps TrafficEventRoutePoint.compare as a Comparator so lists of route points can be passed to
 * Collections.sort.
 */
package com.didi.hawiinav.travel.delegate;

import com.didi.map.base.TrafficEventRoutePoint;

import java.util.Comparator;

class TrafficEventPointComparator implements Comparator<TrafficEventRoutePoint> {
    @Override
    public int compare(TrafficEventRoutePoint o1, TrafficEventRoutePoint o2) {
        return TrafficEventRoutePoint.compare(o1,o2);
    }
}
