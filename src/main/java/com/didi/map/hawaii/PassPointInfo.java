/*
 * Plain mutable holder for one pass point: order id, od type, point type and coordinates, with
 * getters, setters and a toString that lists all five.
 */
package com.didi.map.hawaii;

public class PassPointInfo
{

    /**
     * Every field starts at -1, which is what its getter returns when it was never set.
     */
    private long orderId = -1;

    private int odType = -1;

    private int pointType = -1;

    private double lat = -1;
    private double lng = -1;

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getOdType() {
        return odType;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    @Override
    public String toString() {
        return "PassPointInfo{" +
                "orderId=" + orderId +
                ", odType=" + odType +
                ", pointType=" + pointType +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
