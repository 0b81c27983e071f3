package com.didi.map.synctrip.sdk.walknavigation;

import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.WalkNaviLineType;

/**
 * 步行导航线路回调监听器
 *
 */
public interface ISyncTripWalkLineInfoListener {

    /**
     * 画线成功回调
     *
     * @param naviRoute 该类中包含了线路的点
     * @param duration  这是花费时间
     * @param walkNaviLineType 线路类型
     */
    void onRouteDrawn(
            NaviRoute naviRoute,
            int duration,
            WalkNaviLineType walkNaviLineType);

    /**
     * 画线失败回调
     * @param errorCode 错误码
     */
    void onError(int errorCode);
}
