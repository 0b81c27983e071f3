/*
 * Feeds marker positions into a MarkerAnimator one at a time, so the marker glides between fixes.
 * Each addPoint queues one target; after a jump, the cleared queue makes the next segment run snap
 * straight to its end.
 */
package com.didi.hawiinav.camera;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SmoothMarker {
    private MarkerAnimator animator;
    private LatLng lastPosition = null;

    public SmoothMarker(Marker marker) {
        this.animator = new MarkerAnimator(marker);
    }

    public final synchronized void setInterval(int intervalMs) {
        this.animator.setDuration(intervalMs);
    }

    /**
     * A null position is ignored and does not update lastPosition.
     */
    public final synchronized void addPoint(LatLng position, float bearing) {
        if (position == null) {
            return;
        }
        List<MarkerPoint> points = new ArrayList<>();
        // A jump of more than 2 km drops the pending animation queue
        if (this.lastPosition != null && ((float) TransformUtil.distanceBetween(this.lastPosition.latitude, this.lastPosition.longitude, position.latitude, position.longitude)) > 2000.0f) {
            this.animator.stop();
        }
        MarkerPoint mp = new MarkerPoint();
        mp.position = position;
        mp.bearing = bearing;
        points.add(mp);
        this.animator.addSegments(points);
        this.lastPosition = position;
    }
}
