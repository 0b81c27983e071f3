package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/** How a polygon is drawn: its corner points, fill and stroke. */
public class PolygonOptions extends IMapElementOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor = 0x00000000;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 1f;
    private boolean smooth;
    private boolean geodesic;
    private final List<List<LatLng>> holes = new ArrayList<>();

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions add(LatLng... more) {
        for (LatLng p : more) {
            points.add(p);
        }
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> more) {
        if (more != null) {
            for (LatLng p : more) {
                points.add(p);
            }
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Rounds the corners of the outline. */
    public PolygonOptions smooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    /** Adds a hole: a ring of points cut out of the polygon. */
    public PolygonOptions addHole(List<LatLng> hole) {
        if (hole != null) {
            holes.add(new ArrayList<>(hole));
        }
        return this;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    @Override
    public PolygonOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public PolygonOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public PolygonOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }
}
