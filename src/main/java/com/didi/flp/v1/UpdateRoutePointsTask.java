/*
 * Runnable that passes route geometry points to the provider for VDR map matching.
 */
package com.didi.flp.v1;

import com.didi.vdr.entity.GeoPoint;

class UpdateRoutePointsTask implements Runnable{
    FusionLocationProvider provider;
    GeoPoint[] points;

    @Override
    public void run() {
        provider.updateRoutePoints(points);
    }
}
