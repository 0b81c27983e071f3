/*
 * Immutable position sample whose latitude, longitude, heading angle and update timestamp are set
 * once in the constructor. The getter pairs getLatitude/getLat and getLongitude/getLng return the
 * same fields, and getRotation returns angle, so callers using any of these names read the same
 * values.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

/**
 * 滑线坐标
 * <p>
 * 用于描述一个坐标，lat，lng是坐标，angle是车辆角度，timeStamp是坐标时间戳，可用来区别是否是历史数据
 */
public class VectorCoordinate {
    /**
     * 纬度
     */
    public final double lat;

    /**
     * 经度
     */
    public final double lng;

    /**
     * 司机精准位置朝向
     */
    public final float angle;

    /**
     * 坐标更新时间戳
     */
    public final long timeStamp;

    public VectorCoordinate(final double lat, final double lng, final float angle, final long timeStamp) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    /**
     * Returns the same value as getLatitude.
     */
    public double getLat() {
        return lat;
    }

    /**
     * Returns the same value as getLongitude.
     */
    public double getLng() {
        return lng;
    }

    /** The heading in degrees. */
    public float getRotation() {
        return angle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public final String toString() {
        return "{"
                + "lat=" + lat
                + ",lng=" + lng
                + ",angle=" + angle
                + ",timeStamp=" + timeStamp
                + "}";
    }
}
