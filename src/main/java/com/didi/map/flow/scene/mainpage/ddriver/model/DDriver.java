/*
 * A driver with an id and a map location. Equality and hashing use only driverId, so two instances
 * with the same id are equal whatever their locations. Two null ids are also equal, and a null id
 * hashes to 0.
 */
package com.didi.map.flow.scene.mainpage.ddriver.model;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

/**
 * 定义司机结构
 */
public class DDriver {
    public String driverId;
    public LatLng location;//经纬度

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (!(o instanceof DDriver))
            return false;

        if (!TextUtils.equals(((DDriver) o).driverId, this.driverId))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return driverId == null ? 0 : driverId.hashCode();
    }
}
