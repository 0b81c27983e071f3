/*
 * Pairs a route id with a toast message, and two entries count as equal when both the id and the
 * message match.
 */
package com.didi.map.sdk.sharetrack.entity;

public class OrderToastEntity {

    public long routeId;
    public String toastMsg;

    public OrderToastEntity(long routeId, String toastMsg) {
        this.routeId = routeId;
        this.toastMsg = toastMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The class comparison is exact, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != o.getClass()) {
            return false;
        }
        OrderToastEntity node = (OrderToastEntity) o;
        // The message is compared with String.equals, so the match is exact and case-sensitive.
        return this.routeId == node.routeId && this.toastMsg.equals(node.toastMsg);
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    @Override
    public String toString() {
        return "OrderToastEntity{" +
                "routeId=" + routeId +
                ", toastMsg='" + toastMsg + '\'' +
                '}';
    }
}
