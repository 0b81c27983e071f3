/*
 * Car model that holds its coordinate list and is identified by driverId. Equality and hash depend
 * only on driverId, so two Drivers with the same non-empty id are equal even when their coordinate
 * lists differ.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

import android.text.TextUtils;

/**
 * 移动动画的车模型，一个车运动队列就是由这些元素组成
 */
public class Driver {
    public String driverId;
    public VectorCoordinateList vectorCoordinateList;

    public Driver() {
    }

    public Driver(String driverId) {
        this.driverId = driverId;
    }

    public String getId() {
        return driverId;
    }

    public VectorCoordinateList getCoordinateList() {
        return vectorCoordinateList;
    }

    public void setVectorCoordinateList(VectorCoordinateList vectorCoordinateList) {
        this.vectorCoordinateList = vectorCoordinateList;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Driver)) {
            return false;
        }
        String id = ((Driver) o).driverId;
        // A null or empty id on either side makes the result false, so a Driver with an empty id
        // is not equal even to itself.
        return !(TextUtils.isEmpty(id) || TextUtils.isEmpty(driverId)) && driverId.equals(id);
    }

    @Override
    public final int hashCode() {
        // Empty and null ids share hash 0, which stays consistent with equals because such Drivers
        // never compare equal.
        return TextUtils.isEmpty(driverId) ? 0 : driverId.hashCode();
    }

    @Override
    public final String toString() {
        return "{"
                + "id=" + driverId
                + "vectorCoordinateList=" + vectorCoordinateList
                + "}";
    }
}
