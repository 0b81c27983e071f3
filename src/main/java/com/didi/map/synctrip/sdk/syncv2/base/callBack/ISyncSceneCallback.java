package com.didi.map.synctrip.sdk.syncv2.base.callBack;

/**
 * @Description 同行人同一个场景的不同行程点切换回调
 */
public interface ISyncSceneCallback {

    /**
     * 当多次上车时，用户点击进入所有路线，跳转的页面是OnTripRouteSelectPage
     */
    void gotoOnTripRouteSelectPage();
}
