package com.didi.map.synctrip.sdk.walknavigation;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.bean.WalkLineOption;
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback;
import com.didi.sdk.walktime.WalkingGuideInfo;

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

    /** Points the best view must hold for the walk line: its start and end, then the line's points. */
    List<LatLng> getPointsRelateToWalkLine();

    /** Removes the walk guide line requested by updateWalkLine/setWalkLineOption. */
    void removeWalkNavigationLine();

    /** Requests and draws the walk guide line from the passenger's location to end. */
    void updateWalkLine(LatLng end, WalkNavigationLineCallback callback, WalkingGuideInfo guideInfo);

    /** Draws the walk line to option's end when option shows it; otherwise removes it. */
    void setWalkLineOption(WalkLineOption option, WalkNavigationLineCallback callback, WalkingGuideInfo guideInfo);
}
