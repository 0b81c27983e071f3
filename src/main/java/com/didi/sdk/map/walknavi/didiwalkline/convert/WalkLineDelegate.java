/*
 * Adapts one parsed WalkLine to INaviRouteDelegate so the manager can wrap it in a NaviRoute.
 * Every query is forwarded to the WalkLine, whose getters turn its raw points into common LatLng
 * values and read its segment list. A null WalkLine is tolerated, and each method then answers
 * null or 0. Via points and traffic segments always come back null, and color line infos an empty
 * array.
 */
package com.didi.sdk.map.walknavi.didiwalkline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;

import java.util.List;

public class WalkLineDelegate implements INaviRouteDelegate {
    private WalkLine walkLine;

    public WalkLineDelegate(WalkLine walkLine) {
        this.walkLine = walkLine;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final List<LatLng> getPoints() {
        if (this.walkLine == null) {
            return null;
        }
        // Each call builds a new list from the WalkLine's points, skipping null entries.
        return this.walkLine.getRoutePoints();
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final List<LatLng> getViaPoints() {
        return null;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final int getDistance() {
        if (this.walkLine == null) {
            return 0;
        }
        // Answers with the WalkLine's segment count, which is 0 when it has no segment list.
        return this.walkLine.getSegmentSize();
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final int getDistanceAt(int i) {
        if (this.walkLine == null) {
            return 0;
        }
        // Out-of-range or negative indices yield 0 from the WalkLine instead of throwing.
        return this.walkLine.getSegmentDistance(i);
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final List<Integer> getTrafficSegments() {
        return null;
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final LatLng getStartPoint() {
        if (this.walkLine == null) {
            return null;
        }
        // Null when the line has fewer than two points or its first point is null.
        return this.walkLine.getRouteStartPoint();
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final LatLng getEndPoint() {
        if (this.walkLine == null) {
            return null;
        }
        return this.walkLine.getRouteDestPoint();
    }

    @Override // com.didi.common.navigation.data.INaviRouteDelegate
    public final LineOptions.MultiColorLineInfo[] getColorLineInfos() {
        return new LineOptions.MultiColorLineInfo[0];
    }
}
