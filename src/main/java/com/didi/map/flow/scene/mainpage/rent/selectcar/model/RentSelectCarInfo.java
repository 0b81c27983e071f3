/*
 * Mutable data for one rentable car marker: id, position, heading, icons, selection, visibility
 * and best-view flags. Equality and hash use only carId, so two infos with the same id match in
 * sets and map keys whatever their other fields hold, and two null ids are equal. The copy
 * constructor makes a new LatLng but shares the icon objects with the source.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar.model;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public final class RentSelectCarInfo {
    public String carId;
    public LatLng position;
    /**
     * 车辆状态
     */
    public int state;
    public int angle;
    public BitmapDescriptor icon;

    public int sortIndex;
    public String tag;

    /**
     * 是否选中
     */
    public boolean selected;
    /**
     * 选中图片
     */
    public BitmapDescriptor selectedIcon;

    /**
     * 非选中图片
     */
    public BitmapDescriptor unselectedIcon;

    /**
     * 是否要显示
     */
    public boolean visible = true;

    /**
     * 是否参与主页最佳视野（RentMainPageScene.doBestView）
     */
    public boolean includeInBestView;

    /**
     * Requires carData and its position to be non-null; a null position throws when its latitude
     * is read.
     */
    public RentSelectCarInfo(RentSelectCarInfo carData) {
        this.carId = carData.carId;

        this.state = carData.state;
        this.position = new LatLng(carData.position.latitude, carData.position.longitude, carData.position.altitude);
        this.angle = carData.angle;
        this.icon = carData.icon;

        this.sortIndex = carData.sortIndex;
        this.selected = carData.selected;
        this.selectedIcon = carData.selectedIcon;
        this.unselectedIcon = carData.unselectedIcon;

        this.visible = carData.visible;
        this.includeInBestView = carData.includeInBestView;

        this.tag = carData.tag;
    }

    public RentSelectCarInfo() {
        // 用于外部赋值
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RentSelectCarInfo) {
            return TextUtils.equals(carId, ((RentSelectCarInfo) obj).carId);
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A null carId hashes to 0, matching TextUtils.equals, which treats two nulls as equal.
        return carId != null ? carId.hashCode() : 0;
    }
}
