package com.didi.map.core.point;

/** A geographic point in micro-degrees (degrees x 1e6), as the map engine keeps them. */
public class GeoPoint {
    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint() {
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(GeoPoint other) {
        this(other.latitudeE6, other.longitudeE6);
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public void setLatitudeE6(int latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) return false;
        GeoPoint g = (GeoPoint) o;
        return latitudeE6 == g.latitudeE6 && longitudeE6 == g.longitudeE6;
    }

    @Override
    public int hashCode() {
        return latitudeE6 * 7 + longitudeE6 * 11;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}
