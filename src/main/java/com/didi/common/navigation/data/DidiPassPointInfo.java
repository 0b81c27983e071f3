/*
 * A mutable holder for one pass-by point of an order. It stores the order id, the od and point
 * types, the coordinates both as separate lat and lng doubles and as an optional LatLng, an
 * address name, and a circle index and radius. The order id and circle values have setters but no
 * getters, so they can be read back only through toString. The lat/lng pair and latLng are stored
 * independently, and setting one does not update the other.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

public class DidiPassPointInfo {

    private long orderId;
    private int odType;
    private int pointType;
    private double lat;
    private double lng;
    /**
     * Until the setters are called, circleIndex stays -1 and circleRadius stays 0.
     */
    private int circleIndex = -1;
    private float circleRadius = 0;

    private String pointAddressName;
    private LatLng latLng;

    public final LatLng getLatLng() {
        return latLng;
    }

    public final void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public final String getPointAddressName() {
        return pointAddressName;
    }

    public final void setPointAddressName(String addressName) {
        this.pointAddressName = addressName;
    }

    public final void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public final void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public final double getLat() {
        return lat;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final double getLng() {
        return lng;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final int getOdType() {
        return odType;
    }

    public final void setOdType(int odType) {
        this.odType = odType;
    }

    public final int getPointType() {
        return pointType;
    }

    public final void setPointType(int pointType) {
        this.pointType = pointType;
    }

    /**
     * latLng is left out of the string. pointAddressName is wrapped in single quotes and prints as
     * 'null' when it is unset.
     */
    @Override
    public String toString() {
        return "DidiPassPointInfo{" +
                "orderId=" + orderId +
                ", odType=" + odType +
                ", pointType=" + pointType +
                ", lat=" + lat +
                ", lng=" + lng +
                ", circleIndex=" + circleIndex +
                ", circleRadius=" + circleRadius +
                ", pointAddressName='" + pointAddressName + '\'' +
                '}';
    }
}
