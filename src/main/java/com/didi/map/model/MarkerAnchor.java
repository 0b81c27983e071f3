/*
 * Holds a marker anchor as the float pair U and V; the no-argument constructor leaves both at 0.
 */
package com.didi.map.model;

public class MarkerAnchor {

    public float anchorU;

    public float anchorV;

    public MarkerAnchor() {
    }

    @Override
    public String toString() {
        return "MarkerAnchor{" +
                "anchorU=" + anchorU +
                ", anchorV=" + anchorV +
                '}';
    }

    public MarkerAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }
}
