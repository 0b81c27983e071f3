package com.didi.sdk.map.walknavi;

import com.didi.common.navigation.data.NaviRoute;

/**
 * Called again after every successful draw or refresh; onError codes run from 1 to 6.
 */
public interface DrawWalkLineCallback {
    /**
     * 小于1000米，成功画线
     *
     * @param naviRoute 路线
     * @param distance 距离(单位:米)
     * @param type 画线类型
     */
    void onRouteDrawn(NaviRoute naviRoute, int distance, WalkNaviLineType type);

    /**
     * @param reason 原因
     */
    void onError(int reason);
}
