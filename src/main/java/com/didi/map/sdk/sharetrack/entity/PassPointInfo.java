/*
 * Mutable record of one pass point of an order: the order id, two int type codes, a latitude and
 * longitude, a risk circle given by centre, step index and radius, and an address name. The
 * no-argument constructor seeds every primitive with a default, and each field then changes only
 * through its own final getter and setter pair. The setters check nothing and store what they get,
 * and toString prints every field for logging.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class PassPointInfo {
    private long orderId;
    private int odType;
    private int pointType;
    private double lat;
    private double lng;
    //风险圈中心点
    private LatLng circleCenter;
    //风险圈步骤索引
    private int circleIndex;
    //风险圈半径
    private float circleRadius;
    private String pointAddressName;

    /**
     * The primitive fields start at -1, except circleRadius, which starts at 0, and circleCenter
     * and pointAddressName stay null until set. For example, a new instance prints orderId=-1,
     * lat=-1.0, circleIndex=-1, circleRadius=0.0, circleCenter=null and pointAddressName='null'.
     */
    public PassPointInfo() {
        orderId = -1;
        odType = -1;
        pointType = -1;
        lat = -1;
        lng = -1;
        circleIndex = -1;
        circleRadius = 0;
    }

    /**
     * Prints all nine fields in declaration order and quotes the address name. A null LatLng or
     * name prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "PassPointInfo{"
                + "orderId=" + orderId
                + ", odType=" + odType
                + ", pointType=" + pointType
                + ", lat=" + lat
                + ", lng=" + lng
                + ", circleCenter=" + circleCenter
                + ", circleIndex=" + circleIndex
                + ", circleRadius=" + circleRadius
                + ", pointAddressName='" + pointAddressName + '\''
                + '}';
    }

    public final LatLng getCircleCenter() {
        return this.circleCenter;
    }

    /**
     * Keeps the caller's LatLng reference, so a later change to that object shows through this
     * getter.
     */
    public final void setCircleCenter(LatLng circleCenter) {
        this.circleCenter = circleCenter;
    }

    public final String getPointAddressName() {
        return this.pointAddressName;
    }

    public final void setPointAddressName(String pointAddressName) {
        this.pointAddressName = pointAddressName;
    }

    public final int getCircleIndex() {
        return this.circleIndex;
    }

    /**
     * No range check: any int, including a negative one, is stored as given.
     */
    public final void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public final float getCircleRadius() {
        return this.circleRadius;
    }

    public final void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public final double getLat() {
        return this.lat;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final long getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final int getOdType() {
        return this.odType;
    }

    public final void setOdType(int odType) {
        this.odType = odType;
    }

    public final int getPointType() {
        return this.pointType;
    }

    public final void setPointType(int pointType) {
        this.pointType = pointType;
    }
}
