package com.zenvinia.onecar.lorretro.component.sctx.view;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.zenvinia.onecar.base.IView;

import java.util.List;

/**
 * Drives the car marker and route of a synced trip on the map. Calls that need the trip manager do
 * nothing until setSyncTripManager has supplied one.
 */
public interface ISctxView extends IView {

    /**
     * 渲染真实车轨迹路线
     *
     * @param points 路线的关键点
     * @param types  需要一并展示的地图元素标签
     */
    void showRoute(List<LatLng> points, List<String> types);

    /**
     * 设置sctx icon
     *
     * @param detail 车辆图标
     */
    void setCarIcon(BitmapDescriptor detail);

    /**
     * 设置视野范围
     *
     * @param left   视野偏移量
     * @param right  视野偏移量
     * @param top    视野偏移量
     * @param bottom 视野偏移量
     */
    void setNavigationLineMargin(int left, int right, int top, int bottom);

    /**
     * 设置同步行程管理器
     */
    void setSyncTripManager(DidiSyncTripManager syncTripManager);

    /**
     * 获取车辆marker，成功时返回其标签，否则返回空串
     */
    String attachCarMarker();
}
