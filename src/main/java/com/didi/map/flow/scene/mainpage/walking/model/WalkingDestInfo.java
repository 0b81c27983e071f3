/*
 * Describes a walking destination by name, coordinates, type and marker icon, with equality and
 * hashing by name alone.
 */
package com.didi.map.flow.scene.mainpage.walking.model;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

/**
 * 去找车的站点信息.
 */
public class WalkingDestInfo {
    // 地点名称
    public String name;

    // 地点的 latlng
    public LatLng latLng;

    // 地点类型
    public int    type;

    // marker icon
    public BitmapDescriptor icon;

    public WalkingDestInfo() {

    }

    /**
     * Copies with a new LatLng so the copy's coordinates are not shared; the click listeners hand
     * out such copies.
     */
    public WalkingDestInfo(WalkingDestInfo destInfo) {
        name = destInfo.name;
        latLng = new LatLng(destInfo.latLng.latitude, destInfo.latLng.longitude);
        type = destInfo.type;
        icon = destInfo.icon;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof WalkingDestInfo) {
            // Equal names mean equal infos whatever their coordinates; two null names are also
            // equal.
            result = TextUtils.equals(name, ((WalkingDestInfo) other).name);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

}
