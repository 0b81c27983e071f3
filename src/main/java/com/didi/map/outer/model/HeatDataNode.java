/*
 * Pairs a position with an intensity for heat overlay data; neither field can change after
 * construction.
 */
package com.didi.map.outer.model;

public class HeatDataNode {
    private LatLng position;
    private double intensity;

    public HeatDataNode(LatLng position, double intensity) {
        this.position = position;
        this.intensity = intensity;
    }

    public final double getIntensity() {
        return intensity;
    }

    public final LatLng getPosition() {
        return this.position;
    }
}
