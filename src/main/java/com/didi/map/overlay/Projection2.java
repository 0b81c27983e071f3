/*
 * Converts geographic points into a square Mercator world of 2^28 units, and rescales world points
 * by the current zoom level read from MapParam.
 */
package com.didi.map.overlay;

import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

public class Projection2 {

    private MapParam mapParam;
    private MapOverlayView host;

    private double worldSize;
    private double halfWorldSize;
    private double pixelsPerDegree;
    private double pixelsPerRadian;

    public Projection2(MapOverlayView owner) {
        worldSize = 1 << 28;
        halfWorldSize = worldSize / 2.0;
        pixelsPerDegree = worldSize / 360.0;
        pixelsPerRadian = worldSize / (2.0 * Math.PI);
        this.host = owner;
        this.mapParam = owner.getMap().getMapParam();
    }

    private double currentScale() {
        int currentZoom = mapParam.getScaleLevel();
        return zoomToScale(currentZoom);
    }

    /**
     * Computes 2^zoom divided by 2^20, so zoom 20 gives 1 and zoom 18 gives 0.25; zoom must stay
     * below 31 or the int shift overflows.
     */
    public final double zoomToScale(int currentZoom) {
        return (1 << currentZoom) / 1048576.0;
    }

    public final MapParam getMapParam() {
        return mapParam;
    }

    /**
     * Divides by the scale, so at zoom 18 each world unit becomes 4 units.
     */
    public final DoublePoint toScaledPoint(DoublePoint pos) {
        DoublePoint scaled = new DoublePoint();
        double currentScale = currentScale();
        scaled.x = pos.x / currentScale;
        scaled.y = pos.y / currentScale;
        return scaled;
    }

    public final DoublePoint toMercator(GeoPoint loc) {
        double x = 0.0;
        double y = 0.0;
        // A null location yields (0, 0). Longitude 0 maps x to 134217728, the world centre, and
        // positive latitudes put y above the centre.
        if (loc != null) {
            // The constant converts degrees to radians, and clamping the sine to ±0.9999 keeps y
            // finite near the poles.
            double sin = Math.sin(loc.getLatitudeE6() / 1000000.0 * 0.017453292519943295);
            double v = Math.max(Math.min(sin, 0.9999), -0.9999);
            x = this.halfWorldSize + ((loc.getLongitudeE6() / 1000000.0) * this.pixelsPerDegree);
            y = this.halfWorldSize + ((Math.log((v + 1.0d) / (1.0d - v)) * this.pixelsPerRadian) * 0.5d);
        }
        DoublePoint point = new DoublePoint(x, y);
        return point;
    }

}
