package com.didi.navi.core.auto;

import com.didi.map.outer.model.LatLng;

/**
 * One state of the auto-following camera (or the car marker): centre, rotation, scale (0 when
 * not set), the route point index it belongs to, the index it heads for, and when it is reached.
 */
public class MapAutoCameraDescriptor implements Cloneable {
    public LatLng center;
    public float rotateAngle;
    public float scale;
    public int index = -1;
    public int targetIndex = -1;
    public long endTime;

    @Override
    public MapAutoCameraDescriptor clone() {
        try {
            return (MapAutoCameraDescriptor) super.clone();
        } catch (CloneNotSupportedException e) {
            MapAutoCameraDescriptor d = new MapAutoCameraDescriptor();
            d.center = center;
            d.rotateAngle = rotateAngle;
            d.scale = scale;
            d.index = index;
            d.targetIndex = targetIndex;
            d.endTime = endTime;
            return d;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapAutoCameraDescriptor)) return false;
        MapAutoCameraDescriptor d = (MapAutoCameraDescriptor) o;
        return Float.compare(d.rotateAngle, rotateAngle) == 0 && Float.compare(d.scale, scale) == 0 && index == d.index
                && (center == null ? d.center == null : center.equals(d.center));
    }

    @Override
    public int hashCode() {
        int h = center == null ? 0 : center.hashCode();
        h = 31 * h + Float.floatToIntBits(rotateAngle);
        h = 31 * h + Float.floatToIntBits(scale);
        return 31 * h + index;
    }

    @Override
    public String toString() {
        return "Camera{center=" + center + ", rotate=" + rotateAngle + ", scale=" + scale + ", index=" + index
                + ", targetIndex=" + targetIndex + ", endTime=" + endTime + "}";
    }
}
