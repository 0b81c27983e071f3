/*
 * Pairs camera state (center, pitch, zoom, mode, tag) with the route-camera fields below. equals
 * and hashCode use only center, pitch, zoom and mode, so objects that differ only in tag or those
 * fields are equal.
 */
package com.didi.navi.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;

public class NavigationCameraDescriptor {
    @NonNull
    public LatLng center;

    public int pitch;

    public int zoom;

    public int mode;

    public String tag = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NavigationCameraDescriptor)) {
            return false;
        }

        NavigationCameraDescriptor obj = (NavigationCameraDescriptor) o;

        if (null == obj) {
            return false;
        }

        // A null center on either side makes two descriptors unequal even when every other field
        // matches. Only the identity check makes an object with a null center equal to itself.
        if (this.center == null || obj.center == null) {
            return false;
        }

        return this.pitch == obj.pitch &&
                this.zoom == obj.zoom &&
                this.mode == obj.mode &&
                this.center.equals(obj.center);
    }

    @Override
    public int hashCode() {
        // Example: a center hash h with pitch 30, zoom 16 and mode 1 gives ((h*31+30)*31+16)*31+1.
        // A null center counts as 0.
        int result = center == null ? 0 : center.hashCode();
        result = 31 * result + pitch;
        result = 31 * result + zoom;
        result = 31 * result + mode;
        return result;
    }

    // A speed camera (electronic eye) on the route, as the navigation hands it to the host (from NavElectronicEye).
    public int index;
    public int distance;
    /** The distance as text (DistanceToStringUtil.distanceToStringKm). */
    public String distanceString;
    public int eyeType;
    public int speed;
    public LatLng mapPoint;
    public int weight;
    public int groupId;
    public int bubbleType;
    public String describe;
    public boolean isUpdate;
    public boolean isHighRisk;
    public boolean isSpeedSection;
    public int riskType;
    public int riskLevel;
    public String riskTypeName;
}
