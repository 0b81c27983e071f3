package com.didi.flp.v2;

import com.didi.vdr.entity.GeoPoint;

/**
 * Posted task that forwards the stored points to applyTunnelGeoPoints.
 */
class GeoPointsTask implements Runnable {
    GeoPoint[] points;
    FusionLocationProvider provider;

    GeoPointsTask() {
    }

    @Override
    public void run() {
        this.provider.applyTunnelGeoPoints(this.points);
    }
}
