/*
 * A plain holder for a walk-line request: the departure coordinate, the order id, the product id
 * and two map-type strings. All fields are public and start null or 0, and toString prints every
 * one of them.
 */
package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

public class SyncTripWalkLineProperty {
    public LatLng departureLatLng;
    public String oid; //order Id
    public int productId;
    public String mapSdkType;
    public String mapType;

    @Override
    public String toString() {
        return "SyncTripWalkLineProperty{" +
                "departureLatLng=" + departureLatLng +
                ", oid='" + oid + '\'' +
                ", productId=" + productId +
                ", mapSdkType='" + mapSdkType + '\'' +
                ", mapType='" + mapType + '\'' +
                '}';
    }
}
