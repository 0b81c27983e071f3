/*
 * Controller contract for a main page without a map. It checks points against fences and opens
 * address selection pages (airport, departure pin, list, waypoint and search confirm). Most of
 * these pages can be opened from either an Activity or a Fragment with the same parameters. It
 * also shows reverse-geocode results and accepts settings such as location-request cancellation
 * and business config.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.ISceneController;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

/**
 * Adds the no-map main page operations on top of ISceneController.
 */
public interface INoneMapMainPageController extends ISceneController {

    /**
     * 检测是否在围栏中
     */
    boolean checkPoiInFences(Map map);

    /**
     * 跳到机场选点页面
     */
    void startAirportSelector(Activity activity, PoiSelectParam param, int selectIds) throws AddressException;

    /**
     * 跳到机场选点页面
     */
    void startAirportSelector(Fragment fragment, PoiSelectParam param, int selectIds) throws AddressException;

    /**
     * 跳到起点大头针选点页面
     */
    void startDepartureConfirm(Activity activity, PoiSelectParam param, int selectIds) throws AddressException;

    /**
     * 跳到起点大头针选点页面
     */
    void startDepartureConfirm(Fragment fragment, PoiSelectParam param, int selectIds) throws AddressException;

    /**
     * 跳到列表选点页面
     */
    void startPoiSelector(Activity activity, PoiSelectParam param, int selectIds) throws AddressException;

    /**
     * 跳到列表选点页面
     */
    void startPoiSelector(Fragment fragment, PoiSelectParam param, int selectIds) throws AddressException;

    /**
     * 逆地址结果页
     */
    void startReverse(LatLng departCenter, String title);

    /**
     * Counterpart of startReverse for airport points; it takes an address string where
     * startReverse takes a title, and, like startSearchConfirm, declares no AddressException.
     */
    void startReverseAirPort(LatLng latLng, String address);

    /**
     * 确认页选点
     */
    void startSearchConfirm(Fragment fragment, PoiSelectParam param, int ids, String callerId);

    /**
     * 采用新版跳转逻辑
     */
    void startWayPointV6(Activity activity, PoiSelectParam param, int selectIds, boolean needCheckWayPoint) throws AddressException;

    /**
     * 采用新版跳转逻辑
     */
    void startWayPointV6(Fragment fragment, PoiSelectParam param, int selectIds, boolean needCheckWayPoint) throws AddressException;

    /**
     * 是否取消定位请求
     */
    void enableCancelLocationRequest(boolean isCancel);

    /**
     * 在此统一设置业务配置
     */
    void setBusinessConfig(BusinessConfig config);
}
