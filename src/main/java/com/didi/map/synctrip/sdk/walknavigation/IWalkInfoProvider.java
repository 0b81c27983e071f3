package com.didi.map.synctrip.sdk.walknavigation;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;

import java.util.List;

/**
 * WalkNavigationController's implementation returns an empty list, never null, when no route is
 * stored.
 */
public interface IWalkInfoProvider {

    /**
     * 获取当前的步行线路点
     * @return route点
     */
    List<LatLng> getRoutePoints();
    /**
     * 设置或更新订单参数
     * 参数传null，什么都不执行
     * 更新订单时，进入等待接驾阶段时才会画步行线
     * @param syncTripOrderProperty 订单参数
     */
    void updateOrderProperty(SyncTripOrderProperty syncTripOrderProperty);
}
