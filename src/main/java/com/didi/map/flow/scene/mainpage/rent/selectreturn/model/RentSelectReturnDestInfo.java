/*
 * Gives a location's coordinates value equality: instances with equal latLng compare equal and
 * hash alike.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.model;

import com.didi.common.map.model.LatLng;

/**
 * 选择还车地点，站点信息.
 */
public class RentSelectReturnDestInfo {
    // 地点的 latlng
    public LatLng latLng;

    @Override
    public boolean equals(Object other) {
        // Anything that is not an instance, including null, gives false.
        boolean result = false;
        if (other instanceof RentSelectReturnDestInfo) {
            result = latLng.equals(((RentSelectReturnDestInfo) other).latLng);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null latLng hashes to 0.
        return latLng == null ? 0 : latLng.hashCode();
    }

}
