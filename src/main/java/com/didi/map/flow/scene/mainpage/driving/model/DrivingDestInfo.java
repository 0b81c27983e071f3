/*
 * Destination record holding a name, position, type and icon. Equality and hashing depend only on
 * latLng, so two entries at the same LatLng match whatever their names, types or icons.
 */
package com.didi.map.flow.scene.mainpage.driving.model;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public class DrivingDestInfo {

    public String name;

    public LatLng latLng;

    public int type;

    public BitmapDescriptor icon;

    public DrivingDestInfo() {

    }

    /**
     * Shallow copy: the latLng and icon references are shared with the source rather than
     * duplicated.
     */
    public DrivingDestInfo(DrivingDestInfo dest) {
        this.name = dest.name;
        this.latLng = dest.latLng;
        this.type = dest.type;
        this.icon = dest.icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrivingDestInfo) {
            // A null latLng never matches, not even another instance whose latLng is also null.
            if (latLng != null && latLng.equals(((DrivingDestInfo) obj).latLng)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return latLng != null ? latLng.hashCode() : 0;
    }
}
