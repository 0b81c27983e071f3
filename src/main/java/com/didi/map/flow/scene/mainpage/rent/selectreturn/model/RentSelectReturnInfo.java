/*
 * Describes one return location for the map: address, coordinates, type, subtitle, status,
 * selection flag and three marker icons, with identity by address alone.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.model;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

/**
 * 选择还车地点，站点信息.
 */
public final class RentSelectReturnInfo {
    // 地点地址
    public String address;

    // 地点的 latlng
    public LatLng latLng;

    // 地点类型
    public int    type;

    // 附加信息
    public String subtitle;

    // 状态
    public int status;

    public boolean                 selected;

    // marker正常态icon
    public BitmapDescriptor normalIcon;

    // marker选中态icon
    public BitmapDescriptor selectedIcon;

    // marker扩大态icon
    public BitmapDescriptor focusedIcon;

    public RentSelectReturnInfo() {

    }

    /**
     * latLng is rebuilt from latitude and longitude so the copy owns its coordinates; strings and
     * icon descriptors are shared.
     */
    public RentSelectReturnInfo(RentSelectReturnInfo newDest) {
        address = newDest.address;
        latLng = new LatLng(newDest.latLng.latitude, newDest.latLng.longitude);
        type = newDest.type;
        subtitle = newDest.subtitle;
        status = newDest.status;
        selected = newDest.selected;
        normalIcon = newDest.normalIcon;
        selectedIcon = newDest.selectedIcon;
        focusedIcon = newDest.focusedIcon;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        if (other instanceof RentSelectReturnInfo) {
            // Same address means equal even if coordinates, status or icons differ;
            // TextUtils.equals also counts two nulls as equal.
            result = TextUtils.equals(address, ((RentSelectReturnInfo) other).address);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes the address only, consistent with equals; null gives 0.
        return address == null ? 0 : address.hashCode();
    }
}
