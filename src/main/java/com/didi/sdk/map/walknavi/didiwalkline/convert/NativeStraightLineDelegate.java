/*
 * Adapts a plain list of coordinates to INaviRouteDelegate, for a route drawn straight through
 * given points with no server data behind it. Only the points drive the answers: start and end
 * come from the first and last entries, while distance, traffic and via points stay empty or zero.
 * The list is stored as passed, so later changes to it by the caller show up here.
 */
package com.didi.sdk.map.walknavi.didiwalkline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;

import java.util.List;

public class NativeStraightLineDelegate implements INaviRouteDelegate {
    private List<LatLng> points;

    public NativeStraightLineDelegate(List<LatLng> list) {
        this.points = list;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final List<LatLng> getPoints() {
        // Returns the stored list itself, or null when none was given.
        if (this.points == null) {
            return null;
        }
        return this.points;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final List<LatLng> getViaPoints() {
        return null;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final int getDistance() {
        // Every distance query answers 0 because the points carry no measurements.
        return 0;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final int getDistanceAt(int i) {
        return 0;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final List<Integer> getTrafficSegments() {
        return null;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final LatLng getStartPoint() {
        // At least two points are needed; a one-point list yields null instead of that point.
        if (this.points == null || this.points.size() < 2) {
            return null;
        }
        return this.points.get(0);
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final LatLng getEndPoint() {
        if (this.points == null || this.points.size() < 2) {
            return null;
        }
        // For [A, B, C] this returns C.
        return this.points.get(this.points.size() - 1);
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final LineOptions.MultiColorLineInfo[] getColorLineInfos() {
        // An empty array, not null, so callers can loop over it without a check.
        return new LineOptions.MultiColorLineInfo[0];
    }
}
